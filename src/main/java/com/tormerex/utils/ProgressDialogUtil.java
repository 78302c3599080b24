/*
 * Wraps one non-cancelable ProgressDialog that is shown with the default or a custom message and
 * dismissed when the work is done.
 */
package com.tormerex.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
	private ProgressDialog progressDialog;

	public ProgressDialogUtil(Context context) {
		progressDialog = new ProgressDialog(context);
		// The back key cannot close the dialog, so every show needs a matching dismiss().
		progressDialog.setCancelable(false);
	}

	public void showLoadDataProgress() {
		showLoadDataProgress("正在加载数据，请稍后...");
	}

	public void showLoadDataProgress(String text) {
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	public void dismiss() {
		// Skips the call when the dialog is not showing, so repeated calls are harmless.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
