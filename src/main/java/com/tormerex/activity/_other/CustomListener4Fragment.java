/*
 * Lets a fragment ask its host to show and control a progress dialog and to start or stop a
 * TimerHelper.
 */
package com.tormerex.activity._other;

import com.tormerex._ui.TimerHelper;

public interface CustomListener4Fragment {
	public void showProcessDialog(String notice);
	public void onProcessDialogControl();
	public TimerHelper startTimer();
	public void stopTimer();
}
