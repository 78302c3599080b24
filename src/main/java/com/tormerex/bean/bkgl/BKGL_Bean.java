/*
 * Holds one record of ten String fields behind plain getters and setters, as a BaseBean subtype;
 * setters store values as given with no validation, so null and empty values pass through and
 * number-like fields stay text.
 */
package com.tormerex.bean.bkgl;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备考攻略Bean
 */
public class BKGL_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Because null carries meaning here, code that reads this field must not replace null with an
	 * empty string or a default.
	 */
	private String SC_ID;//收藏ID（如果为null说明没有收藏）
	/**
	 * Stored as text; compared as strings, "10" orders before "9", so numeric ordering needs
	 * parsing first.
	 */
	private String ORDER; //排序值
	private String GL_ID;// 攻略主键ID
	private String ZY_ID;// 专业id
	private String GL_BT;// 攻略标题
	private String GL_AUTHOR;// 攻略作者
	private String GL_cover;// 攻略封面
	private String GL_NR;// 攻略内容
	private String GL_UPDATE_TIME;// 攻略发布时间
	/**
	 * Also text; arithmetic such as adding one needs Integer.parseInt, which throws
	 * NumberFormatException on null or non-digit values.
	 */
	private String GL_READ_COUNT;// 攻略阅读人数

	public String getGL_AUTHOR() {
		return GL_AUTHOR;
	}

	public void setGL_AUTHOR(String gL_AUTHOR) {
		GL_AUTHOR = gL_AUTHOR;
	}

	public String getSC_ID() {
		return SC_ID;
	}

	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}

	public String getGL_cover() {
		return GL_cover;
	}

	public void setGL_cover(String gL_cover) {
		GL_cover = gL_cover;
	}

	public String getGL_ID() {
		return GL_ID;
	}

	public void setGL_ID(String gL_ID) {
		GL_ID = gL_ID;
	}

	public String getZY_ID() {
		return ZY_ID;
	}

	public void setZY_ID(String zY_ID) {
		ZY_ID = zY_ID;
	}

	public String getGL_BT() {
		return GL_BT;
	}

	public void setGL_BT(String gL_BT) {
		GL_BT = gL_BT;
	}

	public String getGL_NR() {
		return GL_NR;
	}

	public void setGL_NR(String gL_NR) {
		GL_NR = gL_NR;
	}

	public String getGL_UPDATE_TIME() {
		return GL_UPDATE_TIME;
	}

	public void setGL_UPDATE_TIME(String gL_UPDATE_TIME) {
		GL_UPDATE_TIME = gL_UPDATE_TIME;
	}

	public String getGL_READ_COUNT() {
		return GL_READ_COUNT;
	}

	public void setGL_READ_COUNT(String gL_READ_COUNT) {
		GL_READ_COUNT = gL_READ_COUNT;
	}

	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String oRDER) {
		ORDER = oRDER;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {

	}

}
