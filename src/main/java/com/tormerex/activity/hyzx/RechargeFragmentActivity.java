/*
 * Base for recharge and payment screens that enrolls each instance in PaySuccessExitActivity after
 * the superclass creates it and drops it on destroy before the superclass teardown.
 */
package com.tormerex.activity.hyzx;

import android.os.Bundle;

import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 充值、支付界面的基类：打开时登记，支付成功后由PaySuccessExitActivity一起关闭
 */
public abstract class RechargeFragmentActivity extends RootBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaySuccessExitActivity.getInstance().addActivity(this);
	}

	@Override
	public void onDestroy() {
		PaySuccessExitActivity.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
