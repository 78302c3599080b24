/*
 * AsyncTask with an empty background step. Its only effect is to start UpgradeApp from
 * onPostExecute, on the UI thread, after execute() is called.
 */
package com.tormerex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormerex.activity.hyzx.UpgradeApp;

/**
 * 新版本下载：打开版本更新界面 UpgradeApp，由它下载 MyApplication.appVersion 的安装包并安装
 */
public class DownloadTask extends AsyncTask<String, Void, Void> {
	/**
	 * Held for the task's whole lifetime, so an Activity passed in stays referenced until
	 * onPostExecute runs.
	 */
	private Context context;

	public DownloadTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		context.startActivity(new Intent(context, UpgradeApp.class));
	}
}
