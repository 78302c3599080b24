/*
 * Holds one unit of a paper: its own ID, the ID of its paper, its name and a sort key, all strings
 * with plain getters and setters.
 */
package com.tormerex.bean.ztzc;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 试卷中的一个单元 */
public class LNZT_units extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String ZTDY_ID;// 单元ID
	private String LNZT_ID;// 试卷ID
	private String ZTDY_MC;// 单元名称
	/**
	 * The sort key is text, so string order puts "10" before "2"; parse it before sorting
	 * numerically.
	 */
	private String ORDER;// 排序

	public String getZTDY_ID() {
		return ZTDY_ID;
	}

	public void setZTDY_ID(String ZTDY_ID) {
		this.ZTDY_ID = ZTDY_ID;
	}

	public String getLNZT_ID() {
		return LNZT_ID;
	}

	public void setLNZT_ID(String LNZT_ID) {
		this.LNZT_ID = LNZT_ID;
	}

	public String getZTDY_MC() {
		return ZTDY_MC;
	}

	public void setZTDY_MC(String ZTDY_MC) {
		this.ZTDY_MC = ZTDY_MC;
	}

	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String ORDER) {
		this.ORDER = ORDER;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
