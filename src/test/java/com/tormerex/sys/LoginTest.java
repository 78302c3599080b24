/*
 * Tests the account flow under Robolectric: logging in from the home menu, a refused password and
 * an empty one, registering an account and handing it back to Login, and logging out from three
 * screens. Login and Register are started for a result. The tests take the finished activity's
 * result code, and for Register its result intent, and deliver them to the caller by hand with
 * receiveResult.
 */
package com.tormerex.sys;

import static com.tormerex.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.hyzx.Account;
import com.tormerex.activity.hyzx.HYZX_Container;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.activity.sysmain.Register;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.MyApplication;
import com.tormerex.utils.SharedPrenfenceUtil;

/** Login, register, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void reset() {
		StubServerRule.reset();
	}

	/**
	 * Sets the text of the EditText with this id under root; the cast fails if the view is of
	 * another type.
	 */
	static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	@Test
	public void rightPasswordLogsInAndTheMenuShowsTheUser() {
		SysMain home = StubServerRule.home();
		home.findViewById(R.id.sysmain_login).performClick();
		// The IntentForResult keeps the launching intent, so the same intent can be passed back
		// with the result code below.
		ShadowActivity.IntentForResult forLogin = shadowOf(home).getNextStartedActivityForResult();
		final Login login = Robolectric.buildActivity(Login.class, forLogin.intent).setup().get();
		View root = login.getWindow().getDecorView();
		type(root, R.id.sysmain_login_account, "demo");
		type(root, R.id.sysmain_login_password, "123456");
		root.findViewById(R.id.sysmain_login_loginBtn).performClick();
		// Login finishes itself after a successful answer, so the test polls for finishing instead
		// of sleeping a fixed time.
		StubServerRule.await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(21, shadowOf(login).getResultCode());

		// Result code 21 from Login is delivered to SysMain, which then shows the user's name,
		// 演示用户 for account demo.
		shadowOf(home).receiveResult(forLogin.intent, 21, null);
		assertEquals("演示用户", text(home.getWindow().getDecorView(), R.id.sysmain_login_username));
		// The password and the key "0" set to "1" are stored on success. HomeTest's
		// automatic-login tests start from the same keys.
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(login);
		assertEquals("123456", sp.getStringValue("exam_password", ""));
		assertEquals("1", sp.getStringValue("0", ""));
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyFieldsSendNothing() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		View root = login.getWindow().getDecorView();
		type(root, R.id.sysmain_login_account, "demo");
		type(root, R.id.sysmain_login_password, "wrong");
		root.findViewById(R.id.sysmain_login_loginBtn).performClick();
		StubServerRule.awaitToast("用户名或密码错误");
		// A refused login only toasts; Login stays open for another try.
		assertFalse(login.isFinishing());

		ShadowToast.reset();
		type(root, R.id.sysmain_login_password, "");
		root.findViewById(R.id.sysmain_login_loginBtn).performClick();
		// With nothing sent there is no event to wait for, so the test sleeps briefly and idles
		// the looper before checking that no toast appeared and no user was set.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.userInfo);
	}

	@Test
	public void registerCreatesTheAccountAndFillsLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.sysmain_register).performClick();
		ShadowActivity.IntentForResult forRegister = shadowOf(login).getNextStartedActivityForResult();
		final Register register = Robolectric.buildActivity(Register.class, forRegister.intent).setup().get();
		View root = register.getWindow().getDecorView();
		type(root, R.id.sysmain_register_account, "sys_reg");
		type(root, R.id.sysmain_register_password, "pw1");
		type(root, R.id.sysmain_register_password2, "pw1");
		root.findViewById(R.id.sysmain_register_btn).performClick();
		StubServerRule.await(register::isFinishing);
		// Register ends with code 199 and a result intent. Passing both to Login must fill its
		// account and password fields.
		assertEquals(199, shadowOf(register).getResultCode());

		shadowOf(login).receiveResult(forRegister.intent, 199, shadowOf(register).getResultIntent());
		assertEquals("sys_reg", text(login.getWindow().getDecorView(), R.id.sysmain_login_account));
		assertEquals("pw1", text(login.getWindow().getDecorView(), R.id.sysmain_login_password));

		// A second Register with the same account name must be refused with 该帐号已被注册 and stay open.
		final Register again = Robolectric.buildActivity(Register.class).setup().get();
		root = again.getWindow().getDecorView();
		type(root, R.id.sysmain_register_account, "sys_reg");
		type(root, R.id.sysmain_register_password, "pw2");
		type(root, R.id.sysmain_register_password2, "pw2");
		root.findViewById(R.id.sysmain_register_btn).performClick();
		StubServerRule.awaitToast("该帐号已被注册");
		assertFalse(again.isFinishing());
	}

	@Test
	public void logoutFromTheMenuTheCentreAndTheAccount() throws Exception {
		// Each logout below starts from a new login, because every one clears
		// MyApplication.userInfo.
		StubServerRule.login("sys_out");
		SysMain home = StubServerRule.home();
		home.findViewById(R.id.sysmain_login_logout).performClick();
		assertNull(MyApplication.userInfo);
		assertEquals(GetAuth.Auth.NO_LOGIN, GetAuth.authType);
		assertEquals(View.VISIBLE, home.findViewById(R.id.sysmain_unlogin).getVisibility());

		StubServerRule.login("sys_out2");
		HYZX_Container centre = Robolectric.buildActivity(HYZX_Container.class).setup().get();
		// In the centre, btn_cancel logs out and opens Login at once. In Account the same id
		// finishes the screen, so the test waits for that before reading the started intent.
		centre.findViewById(R.id.btn_cancel).performClick();
		assertNull(MyApplication.userInfo);
		assertEquals(Login.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		StubServerRule.login("sys_out3");
		final Account account = Robolectric.buildActivity(Account.class).setup().get();
		account.findViewById(R.id.btn_cancel).performClick();
		StubServerRule.await(account::isFinishing);
		assertNull(MyApplication.userInfo);
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
	}
}
