/*
 * Holds one option's five String fields, each passed through its getter and setter unchanged.
 */
package com.tormerex.activity.scj.bean;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_OptionsBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String XX_ID;
	/**
	 * TM_ID ties the option to a question by id value only; the bean holds no reference to a topic
	 * object.
	 */
	private String TM_ID;
	private String XX_BZ;
	private String XX_NR;
	/**
	 * Stored as a String, not a boolean, so callers test its text; any value, including null, is
	 * accepted.
	 */
	private String IS_TRUE;
	
	public String getXX_ID() {
		return XX_ID;
	}

	public void setXX_ID(String xX_ID) {
		XX_ID = xX_ID;
	}

	public String getTM_ID() {
		return TM_ID;
	}

	public void setTM_ID(String tM_ID) {
		TM_ID = tM_ID;
	}

	public String getXX_BZ() {
		return XX_BZ;
	}

	public void setXX_BZ(String xX_BZ) {
		XX_BZ = xX_BZ;
	}

	public String getXX_NR() {
		return XX_NR;
	}

	public void setXX_NR(String xX_NR) {
		XX_NR = xX_NR;
	}
	
	public String getIS_TRUE() {
		return IS_TRUE;
	}

	public void setIS_TRUE(String iS_TRUE) {
		IS_TRUE = iS_TRUE;
	}

	@Override
	public void JsonToField(JSONObject jb) throws JSONException {
	}
	
}
