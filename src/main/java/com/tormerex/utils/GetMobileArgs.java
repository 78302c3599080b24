/*
 * Reads device identifiers through TelephonyManager and WifiManager. Each getter that takes a
 * Context turns a null result or any thrown exception into an empty string.
 */
package com.tormerex.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

//设备信息，设备不给的返回 ""
public class GetMobileArgs {
	public static String getIMEI(Context context) {
		try {
			// Catching every exception also covers a SecurityException from a missing phone-state
			// permission.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return notNull(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI_MD5(String imei) {
		return MD5.Md5(imei);
	}

	public static String getMac(Context context) {
		try {
			// Gets the Wi-Fi service from the application context rather than from the given
			// context.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return notNull(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	//IMSI
	public static String getSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return notNull(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOSVersion() {
		// Has no try/catch because it reads a static field and makes no system-service call.
		return Build.VERSION.RELEASE;
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}
}
