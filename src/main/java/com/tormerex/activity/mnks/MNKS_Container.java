package com.tormerex.activity.mnks;

import android.os.Bundle;
import android.view.View;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

public class MNKS_Container extends RootBaseFragmentActivity implements View.OnClickListener {
	FragmentHelper fh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mnks_frame);
		this.setHeaderName("模拟考试",this);
		this.initUI();
		fh=new FragmentHelper(this);
		fh.replace(R.id.content_frame, new MNKS_ExamMenu(fh), getSupportFragmentManager());
	}
	private void initUI() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			fh.pop(getSupportFragmentManager());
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
