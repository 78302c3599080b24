/*
 * Exercises the home screen SysMain under Robolectric: the profession menu, the module tiles found
 * by view tag, the automatic login from saved preferences, the version check with its download and
 * install, and the banner articles with their comments and collect actions. State passes between
 * tests and activities through static fields of MyApplication and GetAuth and through preferences
 * written with SharedPrenfenceUtil. For that reason each test sets the fields it relies on after
 * the rule's reset. StubServer.failNext is called ahead of any call whose failure path a test
 * checks.
 */
package com.tormerex.sys;

import static com.tormerex.StubServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.bkgl.BKGL_Container;
import com.tormerex.activity.fxbj.FXBJ_Container;
import com.tormerex.activity.hyzx.HYZX_Container;
import com.tormerex.activity.hyzx.UpgradeApp;
import com.tormerex.activity.kqcc.KQCC_Container;
import com.tormerex.activity.mnks.MNKS_Container;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.activity.sysmain.SysMain_BKGL_Details;
import com.tormerex.activity.zjlx.ZJLX_Container;
import com.tormerex.activity.ztzc.ZTZC_Container;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.bean.AppVersionBean;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.stubserver.StubServer;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.SharedPrenfenceUtil;

/** The home screen, SysMain: the profession menu, the tiles, the auto-login, the version check and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void reset() {
		StubServerRule.reset();
	}

	@Test
	public void menuListsTheProfessionsAndTheChosenOneIsKeptAndAuthorised() throws Exception {
		// The account holds profession 2 for 30 days. The second menu row chosen below is that
		// profession, and after choosing it the test waits for GetAuth to reach LOGIN_AUTH.
		StubServerRule.login("sys_home1");
		StubServer.grantMembership("sys_home1", "2", 30);
		SysMain home = StubServerRule.home();
		ListView list = (ListView) home.findViewById(R.id.sysmain_professionList);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is the second of the two rows. The choice is written both to
		// MyApplication.profession_id and to the saved preference profession_id.
		list.performItemClick(null, 1, 1);
		assertEquals("主管护师（外科护理）", text(home.getWindow().getDecorView(), R.id.sysmain_professionName));
		assertEquals("主管护师（外科护理）", text(home.getWindow().getDecorView(), R.id.sysmain_disProfessionName));
		assertEquals("2", MyApplication.profession_id);
		assertEquals("2", new SharedPrenfenceUtil(home).getStringValue("profession_id", ""));
		// The authorisation check ends asynchronously after the choice, so its result is polled.
		StubServerRule.await(() -> GetAuth.authType == GetAuth.Auth.LOGIN_AUTH);

		MyApplication.profession_id = ""; // the next start: a new process, the same preferences
		// With the static id cleared, only the saved preference can supply it after onCreate. The
		// bkgl tile then opens BKGL_Container with no profession prompt, which shows the id was
		// restored.
		home.getApplication().onCreate();
		SysMain next = StubServerRule.home();
		next.getWindow().getDecorView().findViewWithTag("bkgl").performClick();
		assertEquals(BKGL_Container.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tilesAskForAProfessionFirstThenOpenTheirModules() {
		SysMain home = StubServerRule.home();
		View decor = home.getWindow().getDecorView();
		decor.findViewWithTag("bkgl").performClick();
		// Idling commits the dialog fragment. "upgrade" is the tag the tests look these dialogs up
		// by.
		ShadowLooper.idleMainLooper();
		RootBaseDialog dialog = (RootBaseDialog) home.getSupportFragmentManager().findFragmentByTag("upgrade");
		assertTrue(text(dialog.getView(), R.id.dialog_content).startsWith("需要您先选择职业"));
		assertNull(shadowOf(home).getNextStartedActivity());

		StubServerRule.pickProfession(home, 0);
		// The two arrays are parallel: tag i must open modules[i], so "mnzj" at index 2 opens
		// MNKS_Container. Each check takes its intent off the queue, so it sees only that tile's
		// start.
		String[] tags = { "bkgl", "fxbj", "mnzj", "ztzc", "zjlx", "kqcc" };
		Class<?>[] modules = { BKGL_Container.class, FXBJ_Container.class, MNKS_Container.class, ZTZC_Container.class,
				ZJLX_Container.class, KQCC_Container.class };
		for (int i = 0; i < tags.length; i++) {
			decor.findViewWithTag(tags[i]).performClick();
			assertEquals(modules[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void savedAccountLogsInAtStart() throws Exception {
		StubServerRule.login("sys_auto");
		// The account exists on the server but userInfo is cleared, so the name shown afterwards
		// has to come from the login run at start.
		MyApplication.userInfo = null;
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
		// The key "0" set to "1" and the saved password are what a successful manual login leaves
		// in LoginTest.
		sp.putStringValue("0", "1");
		sp.putStringValue("exam_account", "sys_auto");
		sp.putStringValue("exam_password", "pw");
		sp.commit();
		final SysMain home = StubServerRule.home();
		// The automatic login finishes asynchronously; isLogining cleared together with userInfo
		// set marks its end.
		StubServerRule.await(() -> !MyApplication.isLogining && MyApplication.userInfo != null);
		assertEquals("sys_auto", text(home.getWindow().getDecorView(), R.id.sysmain_login_username));
		assertEquals(View.VISIBLE, home.findViewById(R.id.sysmain_islogin).getVisibility());
	}

	@Test
	public void savedPlatformAccountLogsInAtStart() {
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
		// No password is saved here. is_platform_login "1" with platform_id and platform routes
		// the start-up login through the platform account, and the name displayed is the saved
		// is_platform_username.
		sp.putStringValue("exam_account", "qq");
		sp.putStringValue("is_platform_login", "1");
		sp.putStringValue("platform_id", "sys_qq_1");
		sp.putStringValue("is_platform_username", "小护士");
		sp.putStringValue("platform", "qq");
		sp.commit();
		SysMain home = StubServerRule.home();
		StubServerRule.await(() -> !MyApplication.isLogining && MyApplication.userInfo != null);
		assertEquals("小护士", text(home.getWindow().getDecorView(), R.id.sysmain_login_username));
	}

	/** SysMain started with its auto-login's answer not yet in; a tile tapped meanwhile waits until the login ends. */
	private static SysMain tileWaitsForTheAutoLogin() {
		SysMain home = Robolectric.buildActivity(SysMain.class).create().start().resume().get();
		home.getWindow().getDecorView().findViewWithTag("bkgl").performClick();
		// The tile click must leave a loading indicator up while the login is still pending. The
		// wait then needs both the login to end and the indicator to go.
		assertTrue(StubServerRule.loading());
		StubServerRule.await(() -> !MyApplication.isLogining && !StubServerRule.loading());
		return home;
	}

	@Test
	public void aFailedOrRefusedAutoLoginEndsTheWaitAndTheTilesOpen() {
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
		sp.putStringValue("exam_account", "demo");
		sp.putStringValue("exam_password", "123456");
		sp.commit();
		// A profession is set directly, so the tile is not stopped by the profession prompt once
		// the wait ends.
		MyApplication.profession_id = "1";
		// The next Login call fails. The toast expected below reads HTTP 503 followed by
		// InterfaceUrl.URL_Login.
		StubServer.failNext("Login");
		SysMain home = tileWaitsForTheAutoLogin();
		assertTrue(ShadowToast.showedToast("HTTP 503 " + InterfaceUrl.URL_Login));
		home.getWindow().getDecorView().findViewWithTag("bkgl").performClick();
		assertEquals(BKGL_Container.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		sp.putStringValue("exam_password", "wrong"); // refused
		sp.commit();
		// Each call builds a new SysMain, so the start-up login runs again with the changed
		// preferences.
		tileWaitsForTheAutoLogin();

		sp.putStringValue("is_platform_login", "1"); // a platform account's login failed
		sp.putStringValue("platform_id", "sys_qq_2");
		sp.commit();
		// PlatFormLogin is failed rather than Login, since is_platform_login is now set.
		StubServer.failNext("PlatFormLogin");
		tileWaitsForTheAutoLogin();
	}

	@Test
	public void withNoSavedPasswordTheTilesDoNotWaitForALogin() {
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
		sp.putStringValue("exam_account", "demo");
		sp.commit();
		SysMain home = StubServerRule.home();
		// Only an account name is saved, so no login starts and isLogining is already false
		// without waiting.
		assertFalse(MyApplication.isLogining);
		StubServerRule.pickProfession(home, 0);
		home.getWindow().getDecorView().findViewWithTag("kqcc").performClick();
		assertEquals(KQCC_Container.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionOnTheServerLightsTheDotAndTheUpgradeRowDownloadsIt() throws Exception {
		// The installed versionName is set to 0.9, below the 1.0 that UpgradeApp later shows. With
		// that, the home screen lights the sysmain_huiyuan_newmessage dot after its version check.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		final SysMain home = StubServerRule.home();
		StubServerRule.await(() -> home.findViewById(R.id.sysmain_huiyuan_newmessage).getVisibility() == View.VISIBLE);

		final HYZX_Container centre = Robolectric.buildActivity(HYZX_Container.class).setup().get();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.hyzx_haveNewVersion).getVisibility());
		centre.findViewById(R.id.hyzx_upgradApp).performClick();
		// A one-slot array lets the polling lambda store the intent it finds, since a lambda may
		// only capture effectively final locals.
		final Intent[] started = new Intent[1];
		StubServerRule.await(() -> (started[0] = shadowOf(centre).getNextStartedActivity()) != null);
		assertEquals(UpgradeApp.class.getName(), started[0].getComponent().getClassName());

		final UpgradeApp upgrade = Robolectric.buildActivity(UpgradeApp.class, started[0]).setup().get();
		assertEquals("1.0", text(upgrade.getWindow().getDecorView(), R.id.upgrade_version));
		upgrade.findViewById(R.id.upgrade_btn).performClick();
		// The download finishes asynchronously, and the install row appearing marks its end. The
		// VIEW intent queued then must carry the package-archive type and point at a non-empty
		// local file.
		StubServerRule.await(() -> upgrade.findViewById(R.id.upgrade_install).getVisibility() == View.VISIBLE);
		Intent install = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void aFailedDownloadOpensNoInstallAndCanBeTriedAgain() {
		// MyApplication.appVersion is filled by hand, so UpgradeApp shows 1.1 without a version
		// check. After the failed download, the enabled button is what allows a retry.
		AppVersionBean v = new AppVersionBean();
		v.setApp_version("1.1");
		v.setApp_des("<p>1.1</p>");
		v.setIsforce("0");
		v.setApp_url(ApplicationGlobal.ServletUrl + "download/exam_mobile_1.1.apk"); // not on the server
		MyApplication.appVersion = v;
		UpgradeApp upgrade = Robolectric.buildActivity(UpgradeApp.class).setup().get();
		upgrade.findViewById(R.id.upgrade_btn).performClick();
		StubServerRule.awaitToast("加载失败，请重试");
		assertNull(shadowOf(upgrade).getNextStartedActivity());
		assertTrue(upgrade.findViewById(R.id.upgrade_btn).isEnabled());
	}

	@Test
	public void aBannerArticlesFailedCommentsOrCollectCloseTheDialogAndSaySo() throws Exception {
		BKGL_Bean article = new BKGL_Bean();
		article.setGL_ID("1");
		article.setGL_BT("攻略");
		article.setGL_NR("<p>正文</p>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMain_BKGL_Details.class).putExtra("bkgl_bean", article);
		SysMain_BKGL_Details details = Robolectric.buildActivity(SysMain_BKGL_Details.class, intent).setup().get();
		// The next Comment_List call fails. The article itself came in the bkgl_bean extra, so the
		// screen is already set up when the comments are requested.
		StubServer.failNext("Comment_List");
		details.findViewById(R.id.bkgl_loadComment).performClick();
		StubServerRule.awaitFailed("加载失败，请重试");

		// Collect and UnCollect need a login, or they show the login dialog as in the banner test
		// below.
		StubServerRule.login("sys_banner_fail");
		for (String action : new String[] { "Collect", "UnCollect" }) {
			// Toasts are reset each round, so the failure message checked is the one from this
			// action.
			ShadowToast.reset();
			StubServer.failNext(action);
			details.findViewById(action.equals("Collect") ? R.id.bkgl_collect : R.id.bkgl_uncollect).performClick();
			// A loading indicator must be up while the failing call is in flight.
			assertTrue(StubServerRule.loading());
			StubServerRule.awaitFailed("操作失败");
		}
	}

	@Test
	public void bannerShowsTheServersArticlesAndOpensThem() throws Exception {
		final SysMain home = StubServerRule.home();
		final ViewPager pager = (ViewPager) ((LinearLayout) home.findViewById(R.id.sysmain_viewpager)).getChildAt(0);
		// The banner pager is the first child of the sysmain_viewpager layout. Its adapter appears
		// once the articles load, and the wait ends at nine pages.
		StubServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 9);
		// Page 0 must open the first entry of MyApplication.sysmain_bkgl, whose title the details
		// screen then shows.
		BKGL_Bean first = MyApplication.sysmain_bkgl.get(0);
		pager.getChildAt(0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SysMain_BKGL_Details.class.getName(), intent.getComponent().getClassName());

		final SysMain_BKGL_Details details = Robolectric.buildActivity(SysMain_BKGL_Details.class, intent).setup().get();
		View root = details.getWindow().getDecorView();
		assertEquals(first.getGL_BT(), text(root, R.id.bkgl_bt));
		assertFalse(text(root, R.id.bkgl_content).isEmpty());

		root.findViewById(R.id.bkgl_collect).performClick(); // logged out: the login dialog
		ShadowLooper.idleMainLooper();
		assertTrue(details.getSupportFragmentManager().findFragmentByTag("upgrade") != null);

		StubServerRule.login("sys_banner");
		// Logged in, the same button reaches the server. Collect and uncollect are confirmed by
		// their toasts.
		root.findViewById(R.id.bkgl_collect).performClick();
		StubServerRule.awaitToast("收藏成功");
		root.findViewById(R.id.bkgl_uncollect).performClick();
		StubServerRule.awaitToast("取消收藏成功");

		((TextView) root.findViewById(R.id.bkgl_commentEdit)).setText("横幅文章的评论");
		root.findViewById(R.id.bkgl_submitcomment).performClick();
		final ListView comments = (ListView) root.findViewById(R.id.bkgl_commentListView);
		// Submitting the comment fills the comment list; the wait ends at its first row.
		StubServerRule.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, root.findViewById(R.id.bkgl_commentLinear).getVisibility());

		// No WeChat client is installed in the Robolectric package manager, so sharing ends in the
		// missing-client toast.
		root.findViewById(R.id.bkgl_share).performClick();
		assertEquals("本机没有安装微信客户端，请安装后再试！", ShadowToast.getTextOfLatestToast());
	}
}
