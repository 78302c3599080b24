/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), which no registry serves.
 * It is plain: it pays nothing and answers every order as unpaid (resultStatus 4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};memo={未连接支付宝，订单未支付};result={}";
	}
}
