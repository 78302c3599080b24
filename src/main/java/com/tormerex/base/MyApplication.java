/*
 * Application subclass holding process-wide state as static fields shared by the screens: the
 * logged-in user, the selected profession, version info, login flags and the cached home-page
 * guides. On start it restores the last chosen profession ID and name from saved preferences.
 */
package com.tormerex.base;

import android.app.Application;

import com.tormerex.bean.AppVersionBean;
import com.tormerex.bean.UserBean;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.utils.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application{
	public static UserBean userInfo;//登录用户，null为未登录
	public static String profession_id = "";//当前专业id
	public static String profession_name;//当前专业名称
	public static AppVersionBean appVersion;//最新版本信息
	public static boolean isLogining;//是否正在登录
	public static boolean isNeedCheckLogin;//是否要验证登录
	public static List<BKGL_Bean> sysmain_bkgl = new ArrayList<BKGL_Bean>();//首页攻略

	@Override
	public void onCreate() {
		super.onCreate();
		//启动时取回上次选择的专业
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(this);
		// The defaults differ: an unset ID becomes the empty string while an unset name stays
		// null.
		profession_id = sp.getStringValue("profession_id", "");
		profession_name = sp.getStringValue("profession_name", null);
	}
}
