/*
 * Builds a card view for one BKGL_Bean: a large bold white title pinned to the bottom edge over
 * either the bean's cover, loaded through the shared AsynImageLoader_LinearLayout, or a plain
 * green background when there is no cover. The card sizes itself as a weight-1 child of a
 * LinearLayout parent, and a tap opens BKGL_Details with the bean passed as the "bkgl_bean" extra.
 */
package com.tormerex.activity.bkgl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.utils.imageload.AsynImageLoader_LinearLayout;

public class BKGL_big_linearlayout extends RelativeLayout {

	public BKGL_big_linearlayout(final Context context,final BKGL_Bean bean) {
		super(context);
		
		TextView bt = new TextView(context);
		bt.setTextColor(Color.WHITE);
		bt.getPaint().setFakeBoldText(true);	
		bt.setTextSize(22);
		bt.setText(bean.getGL_BT());
		// ALIGN_PARENT_BOTTOM places the title along the card's lower edge; the 30/20 margins keep
		// it off the edges and the bottom.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(30,20,30,20);
		this.addView(bt, layoutParams);
		// A null cover and an empty cover string both take the green-background branch.
		if( bean.getGL_cover() != null && !bean.getGL_cover().equals(""))
		{
			AsynImageLoader_LinearLayout asynImageLoader = AsynImageLoader_LinearLayout.getInstance(context);
			// This view, the cover string and ic_launcher go to the loader; the callback does
			// nothing itself, so whatever happens to the loaded bitmap is left to the loader.
			asynImageLoader.showImageAsyn(this,
					bean.getGL_cover(), R.drawable.ic_launcher, new AsynImageLoader_LinearLayout.ImageCallback(){
				@Override
				public void loadImage(String data,Bitmap bitmap) {
				}
				});
		}
		else
		{
			this.setBackgroundColor(Color.GREEN);
		}
		
		// These are LinearLayout params, so the parent must be a LinearLayout; weight 1 with
		// MATCH_PARENT makes sibling cards share the space equally.
		android.widget.LinearLayout.LayoutParams outParams = new  android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1.0f);
		this.setLayoutParams(outParams);
		
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BKGL_Details.class);
				// The bean is passed as an intent extra, so it must be Serializable or Parcelable.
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
