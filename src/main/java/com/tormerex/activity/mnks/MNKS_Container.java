/*
 * Hosts the mock-exam screen: onCreate lays out the frame and puts the exam menu fragment into
 * content_frame through one shared FragmentHelper. onClick routes clicks on the back view to a
 * fragment pop and clicks on the history button either to the Login activity, when no user is
 * stored, or to an added history fragment.
 */
package com.tormerex.activity.mnks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;

public class MNKS_Container extends RootBaseFragmentActivity implements View.OnClickListener {
	FragmentHelper fh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mnks_frame);
		this.setHeaderName("模拟考试",this);
		this.initUI();
		// The helper is built before the menu fragment, which receives it, and onClick also relies
		// on it.
		fh=new FragmentHelper(this);
		fh.replace(R.id.content_frame, new MNKS_ExamMenu(fh), getSupportFragmentManager());
	}
	private void initUI() {
		findViewById(R.id.mnks_frame_history).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			fh.pop(getSupportFragmentManager());
			break;
		case R.id.mnks_frame_history:
			if (MyApplication.userInfo == null) {
				startActivity(new Intent(this, Login.class));
			} else {
				fh.add(R.id.content_frame, new MNKS_ExamHistory(), getSupportFragmentManager());
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
