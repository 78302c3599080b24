/*
 * Multi-select answer option that, once marking is switched on with inv, draws a correct or wrong
 * mark beside its text; setRight chooses which mark, and the drawing itself is shared with
 * RadioWithImage.drawMark.
 */
package com.tormerex._ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.CheckBox;

/** 选项多选框：显示时在右侧画 ✓（正确）或 ✗（错误） */
public class CheckBoxWithImage extends CheckBox {
	private boolean right;
	private boolean show;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckBoxWithImage(Context context) {
		super(context);
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public void inv(boolean show) {
		this.show = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (show)
			RadioWithImage.drawMark(this, canvas, paint, right);
	}
}
