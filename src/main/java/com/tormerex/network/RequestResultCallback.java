/*
 * Receives the outcome of a request: the response body on success, the exception on failure.
 */
package com.tormerex.network;

//请求结果回调，在主线程里调用
public interface RequestResultCallback {
	void onSuccess(String result);
	void onFail(Exception e);
}
