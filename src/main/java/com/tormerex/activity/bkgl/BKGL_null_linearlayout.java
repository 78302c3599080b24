/*
 * Creates an empty vertical LinearLayout that adds no child views. It only claims a full-size,
 * weight-1 share of its parent LinearLayout, so it fills space in the same way as the content
 * cards but shows nothing.
 */
package com.tormerex.activity.bkgl;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.tormerex.bean.bkgl.BKGL_Bean;

public class BKGL_null_linearlayout extends LinearLayout {

	public BKGL_null_linearlayout(Context context,BKGL_Bean bean,boolean bf)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		// The weighted params match those of the other cards, so this blank cell gets the same
		// share of the row.
		android.widget.LinearLayout.LayoutParams outParams = new  android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1.0f);
		this.setLayoutParams(outParams);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
