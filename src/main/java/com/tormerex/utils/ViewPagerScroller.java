/*
 * Scroller whose every scroll uses mScrollDuration, 250 ms by default. Both startScroll overloads
 * ignore any duration passed in, so every ViewPager page change takes that long.
 */
package com.tormerex.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

//设置 ViewPager 翻页时长的 Scroller
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Takes effect from the next scroll onward and is given in milliseconds, as Scroller expects.
	 */
	public void setDurationTime(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
