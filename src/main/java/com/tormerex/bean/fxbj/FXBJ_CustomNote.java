/*
 * Holds one note record as five String fields behind plain getters and setters, as a BaseBean
 * subtype; values are stored as given with no checks.
 */
package com.tormerex.bean.fxbj;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义笔记Bean
 */
public class FXBJ_CustomNote extends BaseBean {

    /** 序列化版本标识符** */
    private static final long serialVersionUID = 1L;

    private String ZDYBJ_ID;//自定义笔记ID
    private String BJ_ID;//系统笔记ID
    private String YH_ID;//用户ID
    private String ZDYBJ_NR;//自定义笔记内容
    /**
     * The date is kept as text with no format enforced, so comparing two dates as strings orders
     * them correctly only if every value shares one fixed-width format.
     */
    private String BJ_BJRQ;//笔记编辑日期

	public String getZDYBJ_ID() {
		return ZDYBJ_ID;
	}
	public void setZDYBJ_ID(String zDYBJ_ID) {
		ZDYBJ_ID = zDYBJ_ID;
	}
	public String getBJ_ID() {
		return BJ_ID;
	}
	public void setBJ_ID(String bJ_ID) {
		BJ_ID = bJ_ID;
	}
	public String getYH_ID() {
		return YH_ID;
	}
	public void setYH_ID(String yH_ID) {
		YH_ID = yH_ID;
	}
	public String getZDYBJ_NR() {
		return ZDYBJ_NR;
	}
	public void setZDYBJ_NR(String zDYBJ_NR) {
		ZDYBJ_NR = zDYBJ_NR;
	}
	public String getBJ_BJRQ() {
		return BJ_BJRQ;
	}
	public void setBJ_BJRQ(String bJ_BJRQ) {
		BJ_BJRQ = bJ_BJRQ;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
		
	}

}
