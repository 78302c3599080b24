/*
 * Shows a long or short toast with the given text; call these from a thread that has a Looper,
 * normally the main thread.
 */
package com.tormerex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
