/*
 * Runs a mock exam screen: it loads the content_frame layout, shows the first MNKS_NewExamTopic
 * fragment through FragmentHelper, and caches the timer view. Fragments start and stop the
 * countdown through the CustomListener4Fragment callbacks below, and the header back button pops
 * the fragment stack.
 */
package com.tormerex.activity.mnks;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

public class MNKS_NewExam extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment {

	FragmentHelper fh;
	private TextView global_timer;
	TimerHelper th;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("正在模拟考试", this);
		fh = new FragmentHelper(this);
		fh.replace(R.id.content_frame, new MNKS_NewExamTopic(fh), getSupportFragmentManager());
		// This must run after setContentView so that global_timer is found, because startTimer
		// uses that field.
		initUI();
	}

	private void initUI() {
		global_timer = (TextView) findViewById(R.id.global_timer);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			fh.pop(getSupportFragmentManager());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onProcessDialogControl() {
		
	}
	@Override
	public void showProcessDialog(String dialogContent) {
		
	}
	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Each call makes a new TimerHelper and replaces th, so stopTimer stops only the latest
		// one.
		th = new TimerHelper(global_timer);
		th.timedown(120);
		return th;
	}
	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// th is still null if stopTimer is called before startTimer.
		if (th != null) {
			th.stop();
		}
	}
}
