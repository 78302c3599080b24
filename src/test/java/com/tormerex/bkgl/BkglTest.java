/*
 * Drives the 攻略园 screens through Robolectric against the stub server. It covers the paged article
 * list in BKGL_Container and the article screen BKGL_Details, with its body, comments, collect and
 * uncollect, and share. It also checks how each screen reacts when StubServer.failNext makes the
 * next request of a given name fail. Every test starts logged out on profession 1, because
 * MyApplication keeps the user and the profession in static fields. Network results arrive
 * asynchronously, so assertions follow a StubServerRule.await on view state rather than checking
 * at once.
 */
package com.tormerex.bkgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.bkgl.BKGL_Container;
import com.tormerex.activity.bkgl.BKGL_Details;
import com.tormerex.activity.bkgl.BKGL_big_linearlayout;
import com.tormerex.activity.scj.SCJ_Container;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.stubserver.StubServer;

/** 攻略园 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BkglTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void loggedOut() {
		// With the static user cleared, the comment test meets the login dialog first; tests that
		// need a user log in after this runs.
		MyApplication.userInfo = null;
		MyApplication.profession_id = "1";
	}

	/** Opens the article with the id as the list's tile does. */
	private static BKGL_Details open(String id) {
		// The bean carries the id, title and SC_ID that the details screen reads from the
		// bkgl_bean extra; setup() takes the activity through its full start-up, so its requests
		// begin.
		BKGL_Bean bean = new BKGL_Bean();
		bean.setGL_ID(id);
		bean.setGL_BT("主管护师考试备考全攻略");
		bean.setSC_ID("-1");
		return Robolectric.buildActivity(BKGL_Details.class, new Intent().putExtra("bkgl_bean", bean)).setup().get();
	}

	/** Opens article 1 (主管护师考试备考全攻略) as the list's big tile does, once its body is shown. */
	private BKGL_Details details() {
		BKGL_Details d = open("1");
		// A non-empty body means the article request has finished, so callers can click straight
		// away without racing the load.
		StubServerRule.await(() -> d.<TextView>findViewById(R.id.bkgl_content).getText().length() > 0);
		return d;
	}

	/** The pager's page (an embedded BKGL_List_pager) that shows the text. */
	private static View page(ViewPager pager, String text) {
		// Searches the pager's child views, not adapter positions, because a ViewPager keeps only
		// pages near the current item as children and their order need not match the page index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (StubServerRule.texts(pager.getChildAt(i)).contains(text))
				return pager.getChildAt(i);
		throw new AssertionError("no page shows " + text);
	}

	@Test
	public void listShowsTheArticlesInPagesOfSixAndATileOpensOne() {
		// Enters from the home screen as a user does: pick profession index 0, then click the tile
		// tagged bkgl and replay its started intent into a new BKGL_Container.
		SysMain main = StubServerRule.pickProfession(StubServerRule.home(), 0);
		main.getWindow().getDecorView().findViewWithTag("bkgl").performClick(); // the 攻略园 tile
		BKGL_Container c = Robolectric.buildActivity(BKGL_Container.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = c.findViewById(R.id.bkgl_list_ViewPager);
		// The adapter is set when the list request returns; a child count above zero means at
		// least one page has been laid out.
		StubServerRule.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		// Seven articles at six per page gives ceil(7/6) = 2 pages.
		assertEquals(2, pager.getAdapter().getCount()); // seven articles of profession 1
		View first = page(pager, "主管护师考试备考全攻略");
		assertTrue(StubServerRule.texts(first).contains("A3/A4型题答题技巧\n护考君")); // title and author of a small tile
		BKGL_big_linearlayout big = StubServerRule.find(first, BKGL_big_linearlayout.class);
		// The background becomes a BitmapDrawable only once the cover image has been fetched, so
		// this await shows the image request ran.
		StubServerRule.await(() -> big.getBackground() instanceof BitmapDrawable); // its cover, from the server

		// Moving to page 1 makes the pager lay out the second page, holding the seventh article,
		// so page() can find it among the children.
		pager.setCurrentItem(1);
		assertTrue(StubServerRule.texts(page(pager, "历年真题分析：呼吸系统")).length() > 0);

		// The click on the big tile is expected to start BKGL_Details with that article's bean;
		// shadowOf reads the intent without running the activity.
		big.performClick();
		Intent started = shadowOf(c).getNextStartedActivity();
		assertEquals(BKGL_Details.class.getName(), started.getComponent().getClassName());
		assertEquals("1", ((BKGL_Bean) started.getSerializableExtra("bkgl_bean")).getGL_ID());
	}

	@Test
	public void detailsShowTitleAndBody() {
		BKGL_Details d = details();
		assertEquals("主管护师考试备考全攻略", StubServerRule.texts(d.findViewById(R.id.bkgl_bt)).trim());
		assertTrue(StubServerRule.texts(d.findViewById(R.id.bkgl_content)).contains("专业实践能力四个科目"));
	}

	@Test
	public void postingACommentNeedsLoginAndThenListsIt() throws Exception {
		BKGL_Details d = details();
		d.findViewById(R.id.bkgl_submitcomment).performClick();
		// Without a user, the submit click only shows the login dialog, tagged upgrade.
		StubServerRule.await(() -> d.getSupportFragmentManager().findFragmentByTag("upgrade") != null); // the login dialog

		// The login happens on the same open screen, so the next submit goes through without
		// reopening it.
		StubServerRule.loginNew("bkgl", false);
		// System.nanoTime() makes the text unique, so the checks below cannot match a comment
		// posted earlier to the same article on the shared server.
		String text = "讲得很清楚" + System.nanoTime();
		d.<EditText>findViewById(R.id.bkgl_commentEdit).setText(text);
		d.findViewById(R.id.bkgl_submitcomment).performClick();
		ListView comments = d.findViewById(R.id.bkgl_commentListView);
		StubServerRule.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
		// Only row 0 is read, so this relies on the new comment being first in the list.
		assertTrue(StubServerRule.texts(comments.getAdapter().getView(0, null, comments)).contains(text));
		assertEquals(View.VISIBLE, d.findViewById(R.id.bkgl_commentLinear).getVisibility());

		// A second, fresh details screen shows that the comment was stored on the server and not
		// only added to the local list; there the comments load only after the 加载评论 button.
		BKGL_Details again = details();
		again.findViewById(R.id.bkgl_loadComment).performClick(); // 加载评论
		ListView loaded = again.findViewById(R.id.bkgl_commentListView);
		StubServerRule.await(() -> loaded.getAdapter() != null);
		assertTrue(StubServerRule.texts(loaded.getAdapter().getView(0, null, loaded)).contains(text));
	}

	@Test
	public void collectShowsInMyStrategiesAndUncollectRemovesIt() throws Exception {
		// The returned user id is used at the end to ask the server directly for this user's
		// collected strategies.
		String yh = StubServerRule.loginNew("bkglsc", false);
		BKGL_Details d = details();
		d.findViewById(R.id.bkgl_collect).performClick();
		StubServerRule.await(() -> d.findViewById(R.id.bkgl_uncollect).getVisibility() == View.VISIBLE);

		SCJ_Container scj = Robolectric.buildActivity(SCJ_Container.class).setup().get();
		// Switches the favourites container to its footer tab tagged myStrategy, whose list must
		// then hold exactly the one article just collected.
		scj.footerClick(scj.getWindow().getDecorView().findViewWithTag("myStrategy"));
		StubServerRule.await(() -> {
			ListView l = scj.findViewById(R.id.scj_mystrategy_listview);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1;
		});

		d.findViewById(R.id.bkgl_uncollect).performClick();
		StubServerRule.await(() -> d.findViewById(R.id.bkgl_collect).getVisibility() == View.VISIBLE);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		// Querying URL_SCJ_getStrategy directly for this user and profession 1 confirms that the
		// server's list is empty, not just that the buttons swapped.
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_SCJ_getStrategy, "yh_id", yh, "zy_id", "1").getJSONArray("strategy").length());
	}

	@Test
	public void shareTellsThatThereIsNoWeChat() {
		// The assertion expects the WeChat-not-installed toast, so under Robolectric sharing ends
		// there.
		details().findViewById(R.id.bkgl_share).performClick();
		assertEquals("本机没有安装微信客户端，请安装后再试！", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void aRecreatedListShowsTheArticlesAgain() {
		ActivityController<BKGL_Container> c = Robolectric.buildActivity(BKGL_Container.class).setup();
		ViewPager first = c.get().findViewById(R.id.bkgl_list_ViewPager);
		StubServerRule.await(() -> first.getAdapter() != null);
		// recreate() destroys and rebuilds the activity, so the lookup below must go to the new
		// instance, whose pager has to fill again with both pages.
		c.recreate(); // as when the system brings the screen back
		ViewPager pager = c.get().findViewById(R.id.bkgl_list_ViewPager);
		StubServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
	}

	@Test
	public void aFailedListTellsSoAndClosesTheLoadingDialog() {
		// failNext affects only the next request of that name; awaitFailed then waits for the
		// given failure message.
		StubServer.failNext("BKGL_List");
		Robolectric.buildActivity(BKGL_Container.class).setup();
		StubServerRule.awaitFailed("加载失败，请重试");
	}

	@Test
	public void aFailedBodyOrCommentListTellsSoAndClosesTheLoadingDialog() {
		StubServer.failNext("BKGL_ZW");
		BKGL_Details d = open("1");
		StubServerRule.awaitFailed("加载失败，请重试");
		// Clearing the first toast means the next awaitFailed can only pass on a new toast from
		// the failed comment list.
		ShadowToast.reset();
		StubServer.failNext("Comment_List");
		d.findViewById(R.id.bkgl_loadComment).performClick();
		StubServerRule.awaitFailed("加载失败，请重试");
	}

	@Test
	public void aFailedCollectOrUncollectSaysSoAndClosesTheDialog() throws Exception {
		StubServerRule.loginNew("bkglfail", false);
		BKGL_Details d = details();
		StubServer.failNext("Collect");
		d.findViewById(R.id.bkgl_collect).performClick();
		StubServerRule.awaitFailed("操作失败");
		// A second click on collect after the failure succeeds, so a failed collect leaves the
		// button usable.
		d.findViewById(R.id.bkgl_collect).performClick();
		StubServerRule.awaitToast("收藏成功");
		StubServer.failNext("UnCollect");
		d.findViewById(R.id.bkgl_uncollect).performClick();
		StubServerRule.awaitFailed("操作失败");
		// After a failed uncollect the uncollect button stays visible, so the collected state is
		// kept.
		assertEquals(View.VISIBLE, d.findViewById(R.id.bkgl_uncollect).getVisibility());
	}

	@Test
	public void aRefusedOrFailedCommentSaysSoAndKeepsTheText() throws Exception {
		StubServerRule.loginNew("bkglpl", false);
		BKGL_Details gone = open("99"); // an article the server no longer has: it refuses the comment
		// details() cannot be used here because it waits for a non-empty body; loading() turning
		// false marks the end of the requests instead.
		StubServerRule.await(() -> !StubServerRule.loading());
		gone.<EditText>findViewById(R.id.bkgl_commentEdit).setText("讲得很清楚");
		gone.findViewById(R.id.bkgl_submitcomment).performClick();
		StubServerRule.awaitToast("操作失败");
		// Whether the server refuses the comment or the request fails, the text stays in the field
		// so it can be sent again.
		assertEquals("讲得很清楚", gone.<EditText>findViewById(R.id.bkgl_commentEdit).getText().toString());

		// Clears the toast from the first screen so the next awaitToast waits for the one from the
		// second.
		ShadowToast.reset();
		BKGL_Details d = details();
		d.<EditText>findViewById(R.id.bkgl_commentEdit).setText("讲得很清楚");
		StubServer.failNext("Comment_Submit");
		d.findViewById(R.id.bkgl_submitcomment).performClick();
		StubServerRule.awaitToast("操作失败");
		assertEquals("讲得很清楚", d.<EditText>findViewById(R.id.bkgl_commentEdit).getText().toString());
	}
}
