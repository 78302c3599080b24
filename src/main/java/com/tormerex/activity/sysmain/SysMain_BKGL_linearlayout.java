package com.tormerex.activity.sysmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.utils.imageload.AsynImageLoader_LinearLayout;

public class SysMain_BKGL_linearlayout extends RelativeLayout {
	public SysMain_BKGL_linearlayout(final Context context, final BKGL_Bean bkgl_bean) {
		super(context);
		/** header **/
		TextView headTextView = new TextView(context);
		headTextView.setTextColor(Color.WHITE);
		headTextView.getPaint().setFakeBoldText(true);
		headTextView.setTextSize(22);
		headTextView.setText(bkgl_bean.getGL_BT());
		RelativeLayout.LayoutParams headTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		headTextViewParams.setMargins(30, 20, 30, 20);
		this.addView(headTextView, headTextViewParams);

		if (bkgl_bean.getGL_cover() == null || bkgl_bean.getGL_cover().equals("")) {
			setBackgroundColor(Color.GREEN);
		} else {
			AsynImageLoader_LinearLayout.getInstance(context).showImageAsyn(this, bkgl_bean.getGL_cover(), R.drawable.ic_launcher, new AsynImageLoader_LinearLayout.ImageCallback() {
				@Override
				public void loadImage(String imageUrl, Bitmap imageDrawable) {}
			});
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		this.setLayoutParams(layoutParams);
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SysMain_BKGL_Details.class);
				intent.putExtra("bkgl_bean", bkgl_bean);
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
