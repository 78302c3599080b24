/*
 * Sends a form-encoded POST and hands the reply to a callback on the main thread. A caller builds
 * it with a URL, parameters and a callback, then gives it to a thread pool. run() calls post() on
 * the worker thread, which encodes the parameters, sends them, checks the status and reads the
 * whole body as UTF-8. run() then posts either onSuccess or onFail to the main looper.
 */
package com.tormerex.network;

import com.tormerex.utils.RequestParameter;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

//POST 表单请求（UTF-8），返回内容交给 onSuccess，出错交给 onFail（都在主线程）
public class AsyncHttpPost extends BaseRequest implements Runnable {
	private String url;
	private List<RequestParameter> parameters;
	private RequestResultCallback callback;

	public AsyncHttpPost(String url, List<RequestParameter> parameters, RequestResultCallback callback) {
		this.url = url;
		this.parameters = parameters;
		this.callback = callback;
	}

	//请求在线程池里发出，回调交给主线程：页面在发出请求之后才建好的字段，回调里就都已经有了
	@Override
	public void run() {
		Handler main = new Handler(Looper.getMainLooper());
		// Any exception from post(), including the IOException for a non-2xx status, goes to
		// onFail, so each run posts exactly one of the two callbacks.
		try {
			final String result = post();
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		} catch (final Exception e) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onFail(e);
				}
			});
		}
	}

	private String post() throws IOException {
		StringBuilder body = new StringBuilder();
		for (RequestParameter p : parameters) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
			// A null value yields the name and "=" with nothing after it: a="1 2" and b=null give
			// "a=1+2&b=".
			if (p.getValue() != null) {
				body.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Waits up to 10 s to connect and 20 s for each read; a timeout surfaces as an
			// exception and therefore reaches onFail.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only 2xx responses are read. Any other status, for example 404, becomes "HTTP 404 "
			// plus the URL, and the error body is not read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
