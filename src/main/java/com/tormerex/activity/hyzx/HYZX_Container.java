/*
 * Hosts the member center. onCreate sets a single-frame layout and header, then swaps a new
 * HYZX_Main fragment into content_frame; a back tap finishes the activity.
 */
package com.tormerex.activity.hyzx;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tormerex.R;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 会员中心
 * 
 */
public class HYZX_Container extends RootBaseFragmentActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the transaction below, which needs content_frame to exist in this
		// layout.
		setContentView(R.layout.content_frame);
		setHeaderName("信息中心", this);
		// 开启事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 替换帧布局
		transaction.replace(R.id.content_frame, new HYZX_Main());
		// 提交事务
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.global_backLinear:
			finish();
			break;

		default:
			break;
		}
	}
}
