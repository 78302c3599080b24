package com.tormerex.sys;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.UserBean;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;

/** Shared steps of the sys tests: a clean app state, the home screen, and accounts made on the stub server. */
class Sys {
	static void reset() {
		StubServerRule.start();
		MyApplication.userInfo = null;
		MyApplication.profession_id = "";
		MyApplication.isLogining = false;
		MyApplication.appVersion = null;
		MyApplication.sysmain_bkgl = new ArrayList<BKGL_Bean>();
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
	}

	/** SysMain started as the launcher does, once the server's professions are in its menu. */
	static SysMain home() {
		final SysMain home = Robolectric.buildActivity(SysMain.class).setup().get();
		StubServerRule.await(() -> ((ListView) home.findViewById(R.id.sysmain_professionList)).getAdapter() != null);
		return home;
	}

	static JSONObject post(String url, String... kv) {
		final AtomicReference<String> answer = new AtomicReference<String>();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		for (int i = 0; i < kv.length; i += 2)
			params.add(new RequestParameter(kv[i], kv[i + 1]));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(url, params, new RequestResultCallback() {
			public void onSuccess(String result) {
				answer.set(result);
			}

			public void onFail(Exception e) {
				answer.set("{}");
			}
		}));
		StubServerRule.await(() -> answer.get() != null);
		try {
			return new JSONObject(answer.get());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new account on the server, logged in as Login does it (MyApplication.userInfo). */
	static UserBean login(String account) throws Exception {
		post(InterfaceUrl.URL_Register, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		JSONObject o = post(InterfaceUrl.URL_Login, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		assertTrue(o.getBoolean("success"));
		UserBean u = new UserBean();
		u.setYh_id(o.getString("yh_id"));
		u.setAccount(o.getString("account"));
		u.setUsername(o.getString("username"));
		u.setEmail(o.getString("email"));
		u.setPhone_num(o.getString("phone_num"));
		u.setSessionID(o.getString("login_id"));
		u.setPlatform(o.getString("platform"));
		MyApplication.userInfo = u;
		GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;
		return u;
	}
}
