/*
 * Single-choice answer option that, once marking is on, draws a correct or wrong mark to the right
 * of its text; it also hosts the static drawMark used by CheckBoxWithImage so both option kinds
 * look the same.
 */
package com.tormerex._ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RadioButton;
import android.widget.TextView;

/** 选项单选按钮：显示时在右侧画 ✓（正确）或 ✗（错误） */
public class RadioWithImage extends RadioButton {
	private boolean right;
	private boolean show;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadioWithImage(Context context) {
		super(context);
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public boolean isRight() {
		return right;
	}

	public void inv(boolean show) {
		this.show = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (show)
			drawMark(this, canvas, paint, right);
	}

	/** 在选项右侧画 ✓（正确）或 ✗（错误），多选框也用 */
	static void drawMark(TextView option, Canvas canvas, Paint paint, boolean right) {
		// The mark is 1.3 times the option text size and starts 10 px past the right padding edge;
		// the baseline (height + size/2)/2 centers it roughly, e.g. height 60 and mark size 40
		// give a baseline at 40.
		paint.setTextSize(option.getTextSize() * 1.3f);
		paint.setColor(right ? 0xFF2DB400 : 0xFFFF0000);
		canvas.drawText(right ? "✓" : "✗", option.getWidth() - option.getPaddingRight() + 10,
				(option.getHeight() + paint.getTextSize() / 2) / 2, paint);
	}
}
