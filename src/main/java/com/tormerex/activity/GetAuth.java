/*
 * Queries the server for a user's rights in an area and stores the result in the static authType.
 * getAuth only queues a POST on the shared thread pool and returns, so authType changes later,
 * when the reply arrives.
 */
package com.tormerex.activity;

import com.tormerex.base.InterfaceUrl;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAuth {
	//记录用户身份信息：未登录>>>>已登录，无权限>>>>已登录，有权限
	public enum Auth{NO_LOGIN,LOGIN_NO_AUTH,LOGIN_AUTH};//未登录>>>>已登录，无权限>>>>已登录，有权限
	/**
	 * Only the success callback here changes it, so a failed or empty reply keeps the previous
	 * value.
	 */
	public static Auth authType =Auth.NO_LOGIN;
	public static void getAuth(String userId,String areaId){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("zy_id", areaId));
		parameters.add(new RequestParameter("yh_id", userId));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_GetAuth, parameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result==null||"".equals(result)) {
								return;
							}
							JSONObject jSObject = new JSONObject(result);
							
							// A reply of {"isHave":true} gives LOGIN_AUTH and false gives
							// LOGIN_NO_AUTH; a missing key or bad JSON is caught below and changes
							// nothing.
							if (jSObject.getBoolean("isHave")) {
								authType =Auth.LOGIN_AUTH;
							} else {
								authType =Auth.LOGIN_NO_AUTH;
							}

							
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
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
}
