/*
 * Reports whether any running service has exactly the given fully qualified class name.
 */
package com.tormerex.utils;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceUtil {
	//服务是否在运行
	public static boolean checkServiceIsAlive(Context context, String serviceClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			// The match is exact on the full class name, so a simple name such as "MyService"
			// never matches.
			if (info.service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}
}
