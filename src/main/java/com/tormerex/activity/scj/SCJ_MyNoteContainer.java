/*
 * Hosts SCJ_MyNoteList in content_frame through a FragmentHelper, titled with the "groupName"
 * extra. Both the back key and the header's back control pop the helper's stack.
 */
package com.tormerex.activity.scj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

public class SCJ_MyNoteContainer extends RootBaseFragmentActivity implements View.OnClickListener{
	/**
	 * Shared with SCJ_MyNoteList, so the list and this activity work on the same fragment stack.
	 */
	FragmentHelper fh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		String groupName = getIntent().getStringExtra("groupName");
		setHeaderName(groupName, this);
		fh = new FragmentHelper(this);
		fh.replace(R.id.content_frame, new SCJ_MyNoteList(fh), getSupportFragmentManager());
		initUI();
		getData();
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held-down back key pop only once. The method returns
		// false either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			fh.pop(getSupportFragmentManager());
		}
		return false;
	}


	private void getData() {

	}

	private void initUI() {
	}




	@Override
	protected void onResume() {
		super.onResume();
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
