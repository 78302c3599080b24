/*
 * Hosts the exam-sprint screens. It puts KQCC_List into content_frame and serves its fragments a
 * loading dialog, a countdown timer and exit handling. The header back button and the hardware
 * back key both go through pop(). When a fragment has set isShowDialog, pop() calls that
 * fragment's showDialog instead of popping the stack. fragmentExitListener holds the last attached
 * non-dialog fragment, or whatever setListener last passed.
 */
package com.tormerex.activity.kqcc;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 考前冲刺_Container
 */
public class KQCC_Container extends RootBaseFragmentActivity implements
		View.OnClickListener, CustomListener4Fragment, FragmentExitListener {

	private TextView global_timer;
	FragmentHelper ctf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.content_frame);
		this.setHeaderName("考前冲刺", this);

		// The same helper is passed to KQCC_List so that nested fragments push and pop on this
		// activity's stack.
		ctf = new FragmentHelper(this);
		ctf.replace(R.id.content_frame, new KQCC_List(ctf),
				getSupportFragmentManager());

		initUI();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// DialogFragments are skipped so that opening a dialog does not replace the exit
			// listener; any other fragment must implement FragmentExitListener, or the cast
			// failure is rethrown with a message.
			if (!(fragment instanceof DialogFragment)) fragmentExitListener = (FragmentExitListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(fragment.toString()
					+ "must implement fragmentExitListener");
		}
		super.onAttachFragment(fragment);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		global_timer = (TextView) findViewById(R.id.global_timer);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			pop();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count means holding the key pops only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			pop();
		}
		return false;
	}

	private void pop() {
		// A true flag means the current fragment wants to confirm before leaving, so its own
		// dialog is shown instead.
		if (isShowDialog) {
			fragmentExitListener.showDialog();
		} else {
			ctf.pop(getSupportFragmentManager());
		}
	}

	boolean isShowDialog = false;

	// 关闭缓冲动画
	@Override
	public void onProcessDialogControl() {
		getProgressDialog().dismiss();
	}

	// 启用缓冲动画
	@Override
	public void showProcessDialog(String prompt) {
		// A null prompt shows the loading progress with its default text.
		if (prompt == null) {
			getProgressDialog().showLoadDataProgress();
		} else {
			getProgressDialog().showLoadDataProgress(prompt);
		}
	}

	TimerHelper th;

	// 启动计时器
	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Each start creates a new TimerHelper; th keeps only the latest one for stopTimer.
		th = new TimerHelper(global_timer);
		th.timedown(120);
		return th;
	}

	// 停止计时器
	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// The null check covers a stop request that comes before any timer was started.
		if (th != null) {
			th.stop();
		}
	}

	@Override
	public void showDialog() {

	}

	@Override
	public void onExitFragment() {
		pop();
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	private FragmentExitListener fragmentExitListener;

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
		this.fragmentExitListener = fragmentExitListener;
	}
}
