/*
 * Checks that GetAuth.getAuth sets the static GetAuth.authType from the stub server for a newly
 * registered user. With no membership it becomes LOGIN_NO_AUTH, a 30-day grant for profession 1
 * makes it LOGIN_AUTH, and a grant of -1 for profession 2 brings it back to LOGIN_NO_AUTH. The
 * result arrives asynchronously, so every call is followed by an await.
 */
package com.tormerex.activity;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth.Auth;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.stubserver.StubServer;
import com.tormerex.utils.MD5;

@RunWith(RobolectricTestRunner.class)
public class GetAuthTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Test
	public void membershipGrantedOnTheServerOpensTheAuth() throws Exception {
		String yhId = StubServerRule.post(InterfaceUrl.URL_Register, "user.ACCOUNT", "getauth", "user.PASSWORD", MD5.Md5("secret")).getString("yh_id");

		// Resetting the shared static first means the await below cannot pass on a value left over
		// from another test.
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
