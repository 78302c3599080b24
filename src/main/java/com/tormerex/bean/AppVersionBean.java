/*
 * Holds the server's latest-version reply as four strings with plain getters and setters.
 * CheckAppVersion fills it from the JSON keys app_version, app_url, isforce and app_des, then
 * hands it to a Handler.
 */
package com.tormerex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 服务器上的最新版本信息 */
public class AppVersionBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String app_version;// 版本号
	private String app_url;// 下载地址
	/**
	 * Kept as text, so callers compare strings, for example equals("1"), rather than numbers.
	 */
	private String isforce;// "1" 为强制更新
	private String app_des;// 更新说明（HTML）

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getIsforce() {
		return isforce;
	}

	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}

	public String getApp_des() {
		return app_des;
	}

	public void setApp_des(String app_des) {
		this.app_des = app_des;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
