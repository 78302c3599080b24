/*
 * Single callback that receives a boolean checked state when a change is reported.
 */
package com.tormerex.activity._other;

public interface OnSwitchChangedListener {
	public void OnChanged(boolean CheckState);
}
