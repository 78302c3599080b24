/*
 * Activity that shows SCJ_ErrorTopicDetails in its content frame, starting at index 0 of the topic
 * list from the intent, with the header from "groupName" and the "type" extra passed on. The back
 * key and the header's back view both pop through the FragmentHelper.
 */
package com.tormerex.activity.scj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

/**
 * 错题本中一组错题：SCJ_ErrorTopicDetails从第一题开始显示
 */
public class SCJ_ErrorTopicContainer extends RootBaseFragmentActivity implements View.OnClickListener{
	FragmentHelper fh;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName(getIntent().getStringExtra("groupName"), this);
		fh = new FragmentHelper(this);
		// Unchecked cast: the intent's "topicList" extra must be a List<TopicGroupBean>.
		fh.replace(R.id.content_frame, new SCJ_ErrorTopicDetails((List<TopicGroupBean>) getIntent().getSerializableExtra("topicList"), 0, getIntent().getStringExtra("type")), getSupportFragmentManager());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key pops; repeats from holding it are ignored. Every
		// key returns false, whether or not a pop happened.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			fh.pop(getSupportFragmentManager());
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.global_backLinear:
				fh.pop(getSupportFragmentManager());
				break;
		}
	}
}
