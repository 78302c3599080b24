/*
 * Process-wide registry of open payment screens: each one adds itself when created and removes
 * itself when destroyed, and finishAllActivity finishes every one still listed, then empties the
 * list.
 */
package com.tormerex.activity.hyzx;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付流程中打开的界面，支付成功后一起关闭
 */
public class PaySuccessExitActivity {
	private static PaySuccessExitActivity instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized PaySuccessExitActivity getInstance() {
		if (instance == null) {
			instance = new PaySuccessExitActivity();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public synchronized void finishAllActivity() {
		// Looping over a copy keeps the loop valid even if finishing leads to removeActivity
		// changing the list.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
