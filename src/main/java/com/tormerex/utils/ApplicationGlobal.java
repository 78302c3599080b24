/*
 * Process-wide settings that other classes read and write directly.
 */
package com.tormerex.utils;

import android.util.DisplayMetrics;

public class ApplicationGlobal {
	public static boolean isDebug = true;//十个页面只在为 true 时加载数据
	public static String ServletUrl = "http://127.0.0.1:" + System.getProperty("tormerex.port", "8090") + "/exam/";//服务器地址
	/**
	 * Built once from ServletUrl when the class loads, so later changes to ServletUrl do not reach
	 * imgUrl.
	 */
	public static String imgUrl = ServletUrl + "img/";//图片地址
	public static DisplayMetrics metrics;//屏幕信息
}
