/*
 * Toggle switch drawn entirely on the canvas: a pill-shaped track with a white knob at the left
 * when off and at the right when on. Each finished touch goes through performClick, which flips
 * the state, redraws and tells the listener, while setinitState sets the state silently. It asks
 * for 52 by 28 dp unless the parent's measure spec limits or fixes the size.
 */
package com.tormerex._ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormerex.activity._other.OnSwitchChangedListener;

/** 滑动开关：点击切换开/关，并通知监听器 */
public class SlideButton extends View {
	private boolean checkState;
	private OnSwitchChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	/** 设置初始状态，不通知监听器 */
	public void setinitState(boolean checkState) {
		this.checkState = checkState;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, including DOWN, is what makes the view receive the
		// later UP that toggles it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		checkState = !checkState;
		invalidate();
		if (listener != null) {
			listener.OnChanged(checkState);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(checkState ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob radius h/2 - 2 leaves a 2 px rim, and its center sits h/2 from the nearer end,
		// e.g. a 104 by 56 px view puts it at x 28 when off or 76 when on.
		canvas.drawCircle(checkState ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
