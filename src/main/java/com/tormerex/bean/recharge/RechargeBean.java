/*
 * Holds one recharge order as strings: the plan (profession, price and month count), the order
 * number, the Alipay notify address and the WeChat prepay fields. The class only stores values
 * through getters and setters and parses none of them. A price of "30" and a monthCount of "0"
 * stay text, so any numeric checks or conversions belong to the callers.
 */
package com.tormerex.bean.recharge;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 充值订单：套餐信息，支付宝订单号与回调，微信预支付信息 */
public class RechargeBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String professionID;// 专业ID
	/**
	 * Whole yuan written as text, for example "30" for 30 yuan; parse it before doing any
	 * arithmetic.
	 */
	private String price;// 价格（元，整数）
	/**
	 * Compare as text: "0" marks an unlimited plan, and any other value, such as "12", is a number
	 * of months.
	 */
	private String monthCount;// 月数，"0" 为不限时
	private String subject;// 商品名称
	private String orderNum;// 订单号
	private String notifyUrl;// 支付宝回调地址
	/**
	 * appid through sign hold the WeChat prepay values. They are stored exactly as set and never
	 * altered here, so they can be passed on unchanged.
	 */
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String packagename;
	private String sign;

	public String getProfessionID() {
		return professionID;
	}

	public void setProfessionID(String professionID) {
		this.professionID = professionID;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
