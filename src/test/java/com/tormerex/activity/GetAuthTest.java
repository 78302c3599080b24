package com.tormerex.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth.Auth;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.stubserver.StubServer;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;

@RunWith(RobolectricTestRunner.class)
public class GetAuthTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Test
	public void membershipGrantedOnTheServerOpensTheAuth() throws Exception {
		final AtomicReference<String> answer = new AtomicReference<String>();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("user.ACCOUNT", "getauth"));
		parameters.add(new RequestParameter("user.PASSWORD", MD5.Md5("secret")));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(InterfaceUrl.URL_Register, parameters, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				answer.set(result);
			}

			@Override
			public void onFail(Exception e) {
				answer.set(e.toString());
			}
		}));
		StubServerRule.await(() -> answer.get() != null);
		String yhId = new JSONObject(answer.get()).getString("yh_id");

		GetAuth.authType = Auth.NO_LOGIN;
		GetAuth.getAuth(yhId, "1");
		StubServerRule.await(() -> GetAuth.authType != Auth.NO_LOGIN);
		assertEquals(Auth.LOGIN_NO_AUTH, GetAuth.authType);

		StubServer.grantMembership("getauth", "1", 30);
		GetAuth.getAuth(yhId, "1");
		StubServerRule.await(() -> GetAuth.authType == Auth.LOGIN_AUTH);

		StubServer.grantMembership("getauth", "2", -1);
		GetAuth.getAuth(yhId, "2");
		StubServerRule.await(() -> GetAuth.authType == Auth.LOGIN_NO_AUTH);
	}
}
