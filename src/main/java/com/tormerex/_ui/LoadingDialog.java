/*
 * Non-cancelable modal dialog built in code: a vertical, centered, semi-transparent black panel
 * holding a spinner above a white text line whose text can be changed while it is shown.
 */
package com.tormerex._ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerex.R;

/** 加载对话框：转圈 + 文字 */
public class LoadingDialog extends Dialog {
	private TextView textView;

	public LoadingDialog(Context context) {
		this(context, "加载中...");
	}

	public LoadingDialog(Context context, String text) {
		// 嵌入 LocalActivityManager 的子Activity没有自己的窗口，对话框挂在父Activity上
		super(context instanceof Activity && ((Activity) context).getParent() != null
				? ((Activity) context).getParent() : context, R.style.customDialog);
		// Views are created with getContext(), the dialog's own themed context, which may be the
		// parent Activity chosen above rather than the context passed in.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 30, 40, 30);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(getContext()));
		textView = new TextView(getContext());
		textView.setTextColor(0xFFFFFFFF);
		textView.setText(text);
		layout.addView(textView);
		setContentView(layout);
		// Back cannot close it, so callers must dismiss it themselves, as the Register handler
		// does on every reply.
		setCancelable(false);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
