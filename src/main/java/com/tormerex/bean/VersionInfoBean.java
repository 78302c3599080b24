/*
 * Carries update information as public String fields (version, url, upodateDesc, updateDate) that
 * stay null until a caller assigns them.
 */
package com.tormerex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoBean extends BaseBean {

	/** 序列化版本标识符** */
	private static final long serialVersionUID = 1L;
	public String version = null;
	public String url = null;
	public String upodateDesc = null;
	public String updateDate = null;

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
		
	}

}
