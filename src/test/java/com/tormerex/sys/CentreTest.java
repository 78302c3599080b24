/*
 * Drives the member centre HYZX_Container and its Member and Account screens under Robolectric,
 * against a stub server held by a class rule. The logged-out test opens the centre from the home
 * screen's sysmain_huiyuan tile. It checks that the account and member rows answer with the login
 * dialog, then follows the login, about, help and night-mode rows. The logged-in test grants two
 * memberships on the server and reads them back from Member and from Account.
 */
package com.tormerex.sys;

import static com.tormerex.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.hyzx.About;
import com.tormerex.activity.hyzx.Account;
import com.tormerex.activity.hyzx.HYZX_Container;
import com.tormerex.activity.hyzx.Help;
import com.tormerex.activity.hyzx.Member;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.stubserver.StubServer;

/** 信息中心, and the memberships in 帐号信息 and 会员信息. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
	/**
	 * One stub server serves the whole class, and StubServerRule.reset runs before every test;
	 * each test sets up its own login and grants afterwards.
	 */
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void reset() {
		StubServerRule.reset();
	}

	/**
	 * Returns the class name of the next activity the centre started. getNextStartedActivity takes
	 * the intent off Robolectric's queue, so each call reports the start after the one before.
	 */
	static String started(HYZX_Container c) {
		return shadowOf(c).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void centreRowsLoggedOut() {
		SysMain home = StubServerRule.home();
		home.findViewById(R.id.sysmain_huiyuan).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		HYZX_Container c = Robolectric.buildActivity(HYZX_Container.class, intent).setup().get();

		// Each click shows the dialog tagged "upgrade" and is dismissed, so the next row's lookup
		// by that tag finds a new dialog and not the old one.
		for (int row : new int[] { R.id.hyzx_account, R.id.hyzx_member }) {
			c.findViewById(row).performClick();
			// Idling the main looper lets the dialog fragment's transaction commit before it is
			// looked up by tag.
			ShadowLooper.idleMainLooper();
			RootBaseDialog d = (RootBaseDialog) c.getSupportFragmentManager().findFragmentByTag("upgrade");
			assertTrue(text(d.getView(), R.id.dialog_content).startsWith("登录后才可以查看"));
			d.dismiss();
			ShadowLooper.idleMainLooper();
		}
		c.findViewById(R.id.hyzx_login).performClick();
		assertEquals(Login.class.getName(), started(c));

		c.findViewById(R.id.hyzx_about).performClick();
		// The About intent is kept because it is launched a second time below, after night mode
		// has changed.
		Intent about = shadowOf(c).getNextStartedActivity();
		About a = Robolectric.buildActivity(About.class, about).setup().get();
		assertEquals("1.0", text(a.getWindow().getDecorView(), R.id.upgrade_version));

		c.findViewById(R.id.hyzx_help).performClick();
		Help h = Robolectric.buildActivity(Help.class, shadowOf(c).getNextStartedActivity()).setup().get();
		assertEquals(InterfaceUrl.URL_Help, shadowOf((WebView) h.findViewById(R.id.about_webview)).getLastLoadedUrl());

		// The first toggle stores "0" under night_mode in the exam_mobile preferences, and an
		// About built afterwards takes the nightMode theme; the second toggle, in the same visit,
		// stores "1".
		c.findViewById(R.id.sidebutton).performClick();
		assertEquals("0", c.getSharedPreferences("exam_mobile", Context.MODE_PRIVATE).getString("night_mode", ""));
		About night = Robolectric.buildActivity(About.class, about).setup().get();
		assertEquals(R.style.nightMode, (int) shadowOf(night).callGetThemeResId());
		c.findViewById(R.id.sidebutton).performClick(); // off again in the same visit
		assertEquals("1", c.getSharedPreferences("exam_mobile", Context.MODE_PRIVATE).getString("night_mode", ""));
	}

	@Test
	public void accountAndMemberListTheServersMemberships() throws Exception {
		// Profession 1 is granted for 30 days and profession 2 for -1 days, which Member shows as
		// (30天) and (已过期).
		StubServerRule.login("sys_member");
		StubServer.grantMembership("sys_member", "1", 30);
		StubServer.grantMembership("sys_member", "2", -1);

		final Member member = Robolectric.buildActivity(Member.class).setup().get();
		final ListView rows = (ListView) member.findViewById(R.id.memberAuth_listview);
		// The adapter only arrives with the asynchronous server answer, so the test polls for it
		// before counting rows.
		StubServerRule.await(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
		assertEquals("主管护师考试", text(first, R.id.member_professionName));
		assertEquals("(30天)", text(first, R.id.member_timeDes));
		assertEquals("(已过期)", text(second, R.id.member_timeDes));
		// Renewing from the first row opens Recharge carrying that row's profession id, "1".
		first.findViewById(R.id.member_xufei).performClick();
		Intent renew = shadowOf(member).getNextStartedActivity();
		assertEquals(Recharge.class.getName(), renew.getComponent().getClassName());
		assertEquals("1", renew.getStringExtra("professionID"));

		final Account account = Robolectric.buildActivity(Account.class).setup().get();
		assertEquals("sys_member", text(account.getWindow().getDecorView(), R.id.account_account));
		final ListView auth = (ListView) account.findViewById(R.id.memberAuth_listview);
		StubServerRule.await(() -> auth.getAdapter() != null);
		// With one current and one expired grant, Account lists one row where Member lists two.
		assertEquals(1, auth.getAdapter().getCount());
	}
}
