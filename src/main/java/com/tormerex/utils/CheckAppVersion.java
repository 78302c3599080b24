/*
 * Fetches the latest version info with a POST that has no parameters, parses the JSON reply into
 * an AppVersionBean and sends it to the caller's Handler. Failures are only printed, so the
 * handler receives nothing in that case.
 */
package com.tormerex.utils;

import android.os.Handler;
import android.os.Message;

import com.tormerex.base.InterfaceUrl;
import com.tormerex.bean.AppVersionBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckAppVersion {
	//取最新版本信息，成功后发给 handler：what=88，obj=AppVersionBean
	public static void getAppVersionInfo(final Handler handler) {
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_CheckVersion,
				new ArrayList<RequestParameter>(), new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						// getString throws if any of the four keys is missing, and then no message
						// is sent. This callback already runs on the main thread.
						try {
							JSONObject object = new JSONObject(result);
							AppVersionBean bean = new AppVersionBean();
							bean.setApp_version(object.getString("app_version"));
							bean.setApp_url(object.getString("app_url"));
							bean.setIsforce(object.getString("isforce"));
							bean.setApp_des(object.getString("app_des"));
							Message msg = handler.obtainMessage(88, bean);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		// The request is added to BaseRequest's list after it has been queued, so it may already
		// be running when it is added.
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
}
