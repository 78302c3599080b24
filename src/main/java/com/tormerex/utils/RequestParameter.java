/*
 * Name/value pair without setters; AsyncHttpPost URL-encodes both parts and sends a null value as
 * an empty one.
 */
package com.tormerex.utils;

//请求参数：名称和值（值可以为 null）
public class RequestParameter {
	private String name;
	private String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
