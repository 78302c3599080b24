/*
 * Shows the result screen by reading a topic list, topic count, unit and elapsed time from the
 * launching intent and passing them to a result fragment placed in the content frame. The back key
 * and the header back control both pop the fragment stack through the same helper.
 */
package com.tormerex.activity.kqcc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.ztzc.LNZT_units;

import java.util.List;

public class KQCC_Topic_ResultContainer extends RootBaseFragmentActivity
		implements View.OnClickListener {
	FragmentHelper fragmentHelper;
	List<TopicGroupBean> list;
	private int topicCount;
	private LNZT_units units;
	private int second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("您的成绩", this);
		// The launching screen must supply the keys read below: topicList, topicCount, ztdy and
		// time.
		Bundle bu = getIntent().getExtras();
		list = (List<TopicGroupBean>) bu.getSerializable("topicList");
		topicCount = bu.getInt("topicCount");
		units = (LNZT_units) bu.get("ztdy");
		second = bu.getInt("time");
		fragmentHelper = new FragmentHelper(this);
		fragmentHelper.replace(R.id.content_frame, new KQCC_Topic_Result(fragmentHelper, list, topicCount, units, second), getSupportFragmentManager());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Checking for a repeat count of zero means a held key pops only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {
			fragmentHelper.pop(getSupportFragmentManager());
		}
		// Returns false in every case, so the key event is reported as not consumed.
		return false;
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			fragmentHelper.pop(getSupportFragmentManager());
			break;
		}
	}
}
