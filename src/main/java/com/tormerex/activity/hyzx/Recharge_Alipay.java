package com.tormerex.activity.hyzx;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tormerex.bean.recharge.RechargeBean;

/**
 * 支付宝支付：把服务器下的订单交给支付宝，结果（原始字符串）发给 handler，what=1
 */
public class Recharge_Alipay {
	public static final String PARTNER = "PARTNER_ID_PLACEHOLDER";
	public static final String SELLER = "seller@mail.example";

	private RechargeBean rechargeBean;
	private Activity activity;
	private Handler mHandler;

	public Recharge_Alipay(RechargeBean rechargeBean, Activity activity, Handler mHandler) {
		this.rechargeBean = rechargeBean;
		this.activity = activity;
		this.mHandler = mHandler;
	}

	public void doPay() {
		final String orderInfo = "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + rechargeBean.getOrderNum() + "\""
				+ "&subject=\"" + rechargeBean.getSubject() + "\""
				+ "&body=\"" + rechargeBean.getSubject() + "\""
				+ "&total_fee=\"" + rechargeBean.getPrice() + "\""
				+ "&notify_url=\"" + rechargeBean.getNotifyUrl() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
