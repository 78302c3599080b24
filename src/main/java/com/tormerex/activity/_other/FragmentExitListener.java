/*
 * Contract for handling a fragment exit, toggling and showing a dialog, and setting another
 * listener of the same type.
 */
package com.tormerex.activity._other;

public interface FragmentExitListener {
	void onExitFragment();
	void setShowDialog(boolean isShow);
	void setListener(FragmentExitListener listener);
	void showDialog();
}
