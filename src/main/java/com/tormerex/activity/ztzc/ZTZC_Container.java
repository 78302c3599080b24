/*
 * Hosts the past-exam self-test screens: on creation it places a ZTZC_List in content_frame
 * through a FragmentHelper that fragments also receive. The header back control, the hardware back
 * key and fragments calling onExitFragment all go through pop(). pop() either asks the last
 * attached non-dialog fragment to show its own exit dialog, when a fragment has turned
 * isShowDialog on, or pops the fragment stack. Fragments also drive the progress dialog and a
 * countdown shown in global_timer through the CustomListener4Fragment methods.
 */
package com.tormerex.activity.ztzc;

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

public class ZTZC_Container extends RootBaseFragmentActivity implements
		View.OnClickListener, CustomListener4Fragment, FragmentExitListener {
	FragmentHelper fragmentHelper;
	private FragmentExitListener fragmentExitListener;
	private TextView global_timer;
	boolean isShowDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.content_frame);
		setHeaderName("真题自测", this);
		fragmentHelper = new FragmentHelper(this);
		fragmentHelper.replace(R.id.content_frame, new ZTZC_List(fragmentHelper), getSupportFragmentManager());
		initUI();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Each non-dialog attach replaces the listener, so back handling targets the fragment
			// attached last; a fragment that doesn't implement FragmentExitListener fails the cast
			// and is rethrown as ClassCastException.
			if (!(fragment instanceof DialogFragment)) fragmentExitListener = (FragmentExitListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(fragment.toString()
					+ "must implement fragmentExitListener");
		}
		super.onAttachFragment(fragment);
	}

	private void initUI() {
		global_timer = (TextView) findViewById(R.id.global_timer);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.global_backLinear) {
			pop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press acts, so holding back doesn't pop repeatedly; false
		// reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			pop();
		}
		return false;
	}
	private void pop(){
		// fragmentExitListener must already be set by onAttachFragment or setListener whenever
		// this flag is true, or the call throws NullPointerException.
		if(isShowDialog){
			fragmentExitListener.showDialog();
		}else{
			fragmentHelper.pop(getSupportFragmentManager());
		}
	}
	TimerHelper timerHelper;

	@Override
	public void onProcessDialogControl() {
		this.getProgressDialog().dismiss();
	}

	@Override
	public void showProcessDialog(String text) {
		if (text == null) {
			this.getProgressDialog().showLoadDataProgress();
		} else {
			this.getProgressDialog().showLoadDataProgress(text);
		}

	}

	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Each call builds a fresh TimerHelper started at 120 and replaces the stored one, so
		// stopTimer stops only the latest.
		timerHelper = new TimerHelper(global_timer);
		timerHelper.timedown(120);
		return timerHelper;
	}

	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// Lets stopTimer run before any startTimer.
		if(timerHelper != null){
			timerHelper.stop();
		}
	}
	
	@Override
	public void onExitFragment() {
		pop();
	}
	@Override
	public void showDialog() {
		
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		// A fragment sets this to switch back presses from popping to its own confirm dialog.
		this.isShowDialog = isShowDialog;
		
	}
	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
		this.fragmentExitListener = fragmentExitListener;
	}
}
