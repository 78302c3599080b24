/*
 * Activity that shows SCJ_MyTopicList in its content frame, with the header from "groupName" and
 * the "type" extra passed on. The back key and the header's back view both pop through the
 * FragmentHelper.
 */
package com.tormerex.activity.scj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 已收藏的一组试题：SCJ_MyTopicList列出题组，点击后进入SCJ_TopicDetails
 */
public class SCJ_MyTopicContainer extends RootBaseFragmentActivity implements View.OnClickListener{
	FragmentHelper fh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName(getIntent().getStringExtra("groupName"), this);
		fh = new FragmentHelper(this);
		// The list gets fh so the screens it opens land on the same frame.
		fh.replace(R.id.content_frame, new SCJ_MyTopicList(fh, getIntent().getStringExtra("type")), getSupportFragmentManager());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key pops; every key returns false.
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
