/*
 * Grid that reports its full content height instead of scrolling, by measuring with an AT_MOST
 * spec far larger than any screen.
 */
package com.tormerex._ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在 ScrollView 中的 GridView：不滚动，高度展开到全部内容 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec holds beside its two
		// mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
