/*
 * Plain data holder for one record of six String fields, each reached only through its own getter
 * and setter; nothing is checked or converted, so any value, null included, is stored and returned
 * as given.
 */
package com.tormerex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业实体Bean
 */
public class Profession_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

    private String ZY_ID;// 专业ID
    private String ZY_MC;// 专业名称
    private String ZY_LX;// 专业类型
    private String ZY_NF;// 专业年份
    private String ZY_XF;//专业学分
    /**
     * Kept as a String rather than a boolean, so whatever flag encoding the caller uses passes
     * through unchecked.
     */
    private String IS_USE;//是否启用

	public String getZY_ID() {
		return ZY_ID;
	}

	public void setZY_ID(String zY_ID) {
		ZY_ID = zY_ID;
	}

	public String getZY_MC() {
		return ZY_MC;
	}

	public void setZY_MC(String zY_MC) {
		ZY_MC = zY_MC;
	}

	public String getZY_LX() {
		return ZY_LX;
	}

	public void setZY_LX(String zY_LX) {
		ZY_LX = zY_LX;
	}

	public String getZY_NF() {
		return ZY_NF;
	}

	public void setZY_NF(String zY_NF) {
		ZY_NF = zY_NF;
	}

	public String getZY_XF() {
		return ZY_XF;
	}

	public void setZY_XF(String zY_XF) {
		ZY_XF = zY_XF;
	}

	public String getIS_USE() {
		return IS_USE;
	}

	public void setIS_USE(String iS_USE) {
		IS_USE = iS_USE;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
		
	}

}
