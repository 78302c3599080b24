/*
 * Builds a text-only vertical card for one BKGL_Bean: an 18sp black title on top and, below it, a
 * row holding the 12sp author line. The isRegister flag only changes how the author text is sized
 * in its row. The card takes a weight-1 share of a LinearLayout parent, and a tap opens
 * BKGL_Details with the bean as the "bkgl_bean" extra.
 */
package com.tormerex.activity.bkgl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerex.bean.bkgl.BKGL_Bean;

public class BKGL_label_linearlayout extends LinearLayout {

	public BKGL_label_linearlayout(final Context context,final BKGL_Bean bean,boolean isRegister) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		
		// Full width with a larger bottom margin (15) so the title sits apart from the author row.
		LayoutParams bt_layoutParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bt_layoutParams.setMargins(10,10,10,15);
		TextView bt = new TextView(context);
		bt.setTextSize(18);
		bt.setTextColor(Color.BLACK);
		bt.setText(bean.getGL_BT());
		bt.setLayoutParams(bt_layoutParams);
		
		// In both branches the title is added before the row, so the title is always on top; only
		// the author TextView's params differ.
		if(isRegister)
		{
			LinearLayout ll = new LinearLayout(context);
			// Here the author text wraps its content inside the row, keeping only the width its
			// text needs.
			LayoutParams tv_layoutParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			tv_layoutParams.setMargins(10,0,0,0);
			TextView tv = new TextView(context);
			tv.setText(bean.getGL_AUTHOR());
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(12);
			tv.setGravity(Gravity.LEFT);
			tv.setLayoutParams(tv_layoutParams);
			
			LayoutParams iv_layoutParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			iv_layoutParams.setMargins(0,0,10,0);
			
			// The row is horizontal by default and holds only the author text; CENTER_VERTICAL
			// centres it within the row's height.
			ll.addView(tv);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER_VERTICAL);
	
			this.addView(bt);
			this.addView(ll);
		}
		else
		{
			LinearLayout ll = new LinearLayout(context);
			// Here the author text is MATCH_PARENT with weight 1, so it stretches across the full
			// width of the row.
			LayoutParams tv_layoutParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
			tv_layoutParams.setMargins(10,0,0,0);
			TextView tv = new TextView(context);
			tv.setText(bean.getGL_AUTHOR());
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(12);
			tv.setGravity(Gravity.LEFT);
			tv.setLayoutParams(tv_layoutParams);
			
			LayoutParams iv_layoutParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
			iv_layoutParams.setMargins(0,0,10,0);
			
			ll.addView(tv);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER_VERTICAL);
			
			this.addView(bt);
			this.addView(ll);
		}
		
		// MATCH_PARENT with weight 1.0 lets several cards split a LinearLayout parent equally; for
		// example, two cards each get half.
		android.widget.LinearLayout.LayoutParams outParams = new  android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1.0f);
		this.setLayoutParams(outParams);
		
		// Tapping anywhere on the card opens the same details screen as the image card, with the
		// same extra key.
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BKGL_Details.class);
				intent.putExtra("bkgl_bean", bean);
				context.startActivity(intent);
			}
		});
		
	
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
