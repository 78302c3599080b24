/*
 * Holds one past-exam or sprint paper: its ID, profession ID, title and year as strings, plus the
 * units it is split into. Each unit refers back to its paper through its own LNZT_ID.
 */
package com.tormerex.bean.ztzc;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 历年真题 / 考前冲刺：一套试卷 */
public class LNZT_Bean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String LNZT_ID;// 试卷ID
	private String ZY_ID;// 专业ID
	private String LNZT_BT;// 标题
	/**
	 * Year kept as text; parse it before comparing or sorting numerically.
	 */
	private String LNZT_NF;// 年份
	/**
	 * Holds the list passed to setUnits by reference and is null until that call, so callers check
	 * it before iterating.
	 */
	private List<LNZT_units> units;// 试卷单元

	public String getLNZT_ID() {
		return LNZT_ID;
	}

	public void setLNZT_ID(String LNZT_ID) {
		this.LNZT_ID = LNZT_ID;
	}

	public String getZY_ID() {
		return ZY_ID;
	}

	public void setZY_ID(String ZY_ID) {
		this.ZY_ID = ZY_ID;
	}

	public String getLNZT_BT() {
		return LNZT_BT;
	}

	public void setLNZT_BT(String LNZT_BT) {
		this.LNZT_BT = LNZT_BT;
	}

	public String getLNZT_NF() {
		return LNZT_NF;
	}

	public void setLNZT_NF(String LNZT_NF) {
		this.LNZT_NF = LNZT_NF;
	}

	public List<LNZT_units> getUnits() {
		return units;
	}

	public void setUnits(List<LNZT_units> units) {
		this.units = units;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
