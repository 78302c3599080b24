/*
 * Checks connectivity and sends status messages to a caller's Handler: what 17, what 18 with the
 * text in obj, and what 19.
 */
package com.tormerex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

public class NetWorkUtil {
	//是否有可用网络
	public static boolean checkNetWorkReady(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result is false; a network that is still
		// connecting also gives false.
		return info != null && info.isConnected();
	}

	//请求成功
	public static void sendRequestSuccess(Handler handler) {
		handler.sendEmptyMessage(17);
	}

	//请求失败
	public static void sendRequestFail(Handler handler, String msg) {
		Message message = handler.obtainMessage(18, msg);
		handler.sendMessage(message);
	}

	//数据为空
	public static void sendRequestNull(Handler handler) {
		handler.sendEmptyMessage(19);
	}
}
