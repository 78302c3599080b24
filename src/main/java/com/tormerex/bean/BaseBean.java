package com.tormerex.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析类
 */
public abstract class BaseBean implements Serializable {
	/*** 序列化版本标识符** */
	private static final long serialVersionUID = 1L;
	/**
	 * 将JSON内容解析放入指定的对象**
	 */
	public abstract void JsonToField(JSONObject json) throws JSONException;
}
