/*
 * Holds the logged-in user's identity as seven strings, each with a plain getter and setter.
 * Nothing here validates the fields or ties them to each other, so callers decide which ones are
 * set and when.
 */
package com.tormerex.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 登录用户信息 */
public class UserBean extends BaseBean {
	/**
	 * Fixed serialization version; it only matters if BaseBean is Serializable, and changing it
	 * stops older serialized copies from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String yh_id;// 用户ID
	private String account;// 账号
	private String email;// 邮箱
	private String phone_num;// 手机号
	private String sessionID;// 登录ID（login_id）
	private String username;// 昵称
	/**
	 * Free-form text; no set of allowed platform values is checked here.
	 */
	private String platform;// 登录平台

	public String getYh_id() {
		return yh_id;
	}

	public void setYh_id(String yh_id) {
		this.yh_id = yh_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
