/*
 * Describes one paper in a mock exam paper package by an identifier and a display name, both plain
 * strings set and read through getters and setters.
 */
package com.tormerex.activity.mnks.bean;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 模拟考试 -> 卷包 -> 单个卷实体类 */
public class MNKS_JuanBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String juanID;
	private String juanName;

	public String getJuanID() {
		return juanID;
	}

	public void setJuanID(String juanID) {
		this.juanID = juanID;
	}

	public String getJuanName() {
		return juanName;
	}

	public void setJuanName(String juanName) {
		this.juanName = juanName;
	}

	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
	}
}
