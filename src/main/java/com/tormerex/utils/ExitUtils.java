/*
 * Process-wide registry of open activities. Callers register each activity with addActivity, and
 * finishAllActivity or exit closes them all.
 */
package com.tormerex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//打开的 activity，用于全部关闭和退出应用
public class ExitUtils {
	private static ExitUtils instance;
	public List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitUtils getInstance() {
		if (instance == null) {
			instance = new ExitUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void finishAllActivity() {
		// Loops over a copy, so the list can change while activities finish without breaking the
		// loop; the list is cleared afterwards.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}

	//关闭所有 activity 并结束进程
	public void exit() {
		finishAllActivity();
		// Kills the process right after finish() is requested, so the activities' later lifecycle
		// callbacks may not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
