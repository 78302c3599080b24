/*
 * Exercises the chapter practice screen ZJLX_Container under Robolectric. Before each test a
 * profession is chosen and a container built; helpers then open a section of the chapter tree and
 * wait for its pager of topic groups. Two private fields are read by reflection: the option views'
 * show flag, to check marking, and the pager's listener, to fake scrolling past the last page.
 * Membership grants, saved positions, collected topics and failing calls are arranged through
 * StubServer and read back with StubServerRule.post.
 */
package com.tormerex.zjlx;

import static com.tormerex.StubServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.activity.zjlx.ZJLX_Container;
import com.tormerex.activity.zjlx.ZJLX_OverTopic_Adapter;
import com.tormerex.activity.zjlx.ZJLX_Topic_Adapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.stubserver.StubServer;

/** 章节练习: the chapter tree opens the practice; answers, position, collect, 章节真题, 查看笔记, and the paywall. */
@RunWith(RobolectricTestRunner.class)
public class ZjlxTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	/**
	 * COPD lies under 呼吸系统疾病病人的护理 and opens 10 groups without a membership. HYPERTENSION lies
	 * under 循环系统疾病病人的护理 and opens 4.
	 */
	static final String COPD = "慢性阻塞性肺疾病", HYPERTENSION = "原发性高血压";

	/**
	 * The container under test. setUp builds a new one for each test, and the first test replaces
	 * it with one opened from the home tile.
	 */
	ZJLX_Container a;

	@Before
	public void setUp() {
		choseProfession();
		a = Robolectric.buildActivity(ZJLX_Container.class).setup().get();
	}

	ViewPager practise(String point, int count) {
		// Any point other than COPD is looked up under the circulation chapter, so only these two
		// points can be passed.
		openTree(a, "内科护理学", point.equals(COPD) ? "呼吸系统疾病病人的护理" : "循环系统疾病病人的护理", point);
		return topics(count);
	}

	ViewPager topics(int count) {
		ViewPager vp = (ViewPager) a.findViewById(R.id.zjlx_topic_ViewPager);
		// Topics load asynchronously. Checking the count as well keeps a pager that still shows
		// another section's list from passing.
		StubServerRule.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == count);
		return vp;
	}

	static ViewGroup content(ViewPager vp, int page) {
		// Takes the page view by index from the adapter's mListViews list, which does not depend
		// on which pages the pager has attached.
		return (ViewGroup) ((ZJLX_Topic_Adapter) vp.getAdapter()).mListViews.get(page).findViewById(R.id.zjlx_topic_content);
	}

	static boolean marked(View option) throws Exception {
		// Reads an option view's private boolean show, which these tests treat as whether the
		// option is marked.
		Field f = option.getClass().getDeclaredField("show");
		f.setAccessible(true);
		return f.getBoolean(option);
	}

	static String total(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_total)).getText().toString();
	}

	static void back(Activity a) {
		// Sends a back key-down straight to the activity and idles, so the give-up dialog is
		// committed before ok answers it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theChapterTreeOpensThePracticeOfASection() {
		// The container built in setUp is replaced by one opened through the home screen's zjlx
		// tile.
		a = openTile(Robolectric.buildActivity(SysMain.class).setup().get(), "zjlx", ZJLX_Container.class);
		assertEquals("章节练习", header(a));
		ViewPager vp = practise(COPD, 10);
		assertEquals(COPD, header(a));
		// tv_total counts the section's 14 groups, while the pager holds the 10 loaded without a
		// membership.
		assertEquals("1/14", total(a));
		assertTrue(vp.isShown());
	}

	@Test
	public void answersAreMarkedAtOnceAndBackAsksToGiveUp() throws Exception {
		ViewPager vp = practise(HYPERTENSION, 4);
		ViewGroup single = content(vp, 0);// A1: right D
		// Child 1 of the content is the option group, and child 2 is the answer panel, hidden
		// until an answer is given.
		RadioGroup rg = (RadioGroup) single.getChildAt(1);
		assertEquals(View.GONE, single.getChildAt(2).getVisibility());
		((RadioButton) rg.getChildAt(1)).performClick();
		// Picking B (index 1), a wrong answer, marks it and the right answer D (index 3) and shows
		// the panel, while A stays unmarked.
		assertEquals(View.VISIBLE, single.getChildAt(2).getVisibility());
		assertTrue(marked(rg.getChildAt(1)) && marked(rg.getChildAt(3)) && !marked(rg.getChildAt(0)));

		vp.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("4/4", total(a));
		ViewGroup multi = content(vp, 3);// X: right A, C, D
		// In this multiple-choice group a click marks only the option clicked. The explanation at
		// child 6 appears when zjlx_jx is pressed.
		multi.getChildAt(2).performClick();
		assertTrue(marked(multi.getChildAt(2)) && !marked(multi.getChildAt(1)));
		assertEquals(View.GONE, multi.getChildAt(6).getVisibility());
		click(a, R.id.zjlx_jx);
		assertEquals(View.VISIBLE, multi.getChildAt(6).getVisibility());
		assertTrue(((TextView) ((LinearLayout) multi.getChildAt(6)).getChildAt(1)).getText().toString().startsWith("解析："));

		click(a, R.id.zjlx_shoucang); // logged out: 登录后才可以收藏, cancelled; back still asks
		cancel();
		back(a);
		ok("确定放弃练习？");
		assertEquals("章节练习", header(a));
		assertTrue(a.findViewById(R.id.fxbj_list_listview).isShown());
	}

	@Test
	public void thePositionIsKeptLocallyAndOnTheServer() throws Exception {
		ViewPager vp = practise(HYPERTENSION, 4);
		// Logged out, the position is kept locally: leaving at page 2 and reopening the point
		// returns to page 2.
		vp.setCurrentItem(2);
		back(a);
		ok("确定放弃练习？");
		openTree(a, HYPERTENSION);
		StubServerRule.await(() -> topics(4).getCurrentItem() == 2);

		// As a logged-in member the position is sent to the server. The test polls the server's
		// history index, then clears the preferences and logs in again, so reopening at page 3
		// must come from the server.
		String yh = login("zjlx_position");
		StubServer.grantMembership("zjlx_position", "1", 30);
		refreshAuth();
		topics(4).setCurrentItem(3);
		back(a);
		ok("确定放弃练习？");
		ListView lv = (ListView) a.findViewById(R.id.fxbj_list_listview);
		// The history request needs the section id as xj_id, so it is read from the tree row for
		// HYPERTENSION.
		String xjId = ((FXBJ_Menu) lv.getAdapter().getItem(row(lv, HYPERTENSION))).getMenu_Id();
		StubServerRule.await(() -> "3".equals(history(yh, xjId)));
		RuntimeEnvironment.getApplication().getSharedPreferences("exam_mobile", 0).edit().clear().commit();
		choseProfession();
		login("zjlx_position");
		openTree(a, HYPERTENSION);
		StubServerRule.await(() -> topics(4).getCurrentItem() == 3);
	}

	String history(String yh, String xjId) {
		// Turns any exception from post into an AssertionError, so the read can be called from the
		// lambda passed to await.
		try {
			return post(InterfaceUrl.URL_ZJLX_getTopicHistory, "yh_id", yh, "xj_id", xjId, "zj_id", "", "zy_id", "1").getString("index");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aCollectedGroupShowsInMyTopicsUntilUncollected() throws Exception {
		String yh = login("zjlx_collect");
		practise(HYPERTENSION, 4);
		click(a, R.id.zjlx_shoucang);
		awaitToast("收藏成功");
		assertEquals(View.VISIBLE, a.findViewById(R.id.zjlx_quxiaoshoucang).getVisibility());
		// The collect is checked on the server through URL_SCJ_getTopic, by the text of a question
		// from this section.
		assertTrue(post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").toString().contains("我国高血压病人最常见的死亡原因是"));
		click(a, R.id.zjlx_quxiaoshoucang);
		awaitToast("取消收藏成功");
		assertFalse(post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").toString().contains("我国高血压病人最常见的死亡原因是"));
	}

	@Test
	public void pastExamQuestionsShowTheirAnswersAndGoBackToThePractice() throws Exception {
		String yh = login("zjlx_over");
		practise(HYPERTENSION, 4);
		click(a, R.id.zjlx_zhangjiezhenti);
		ViewPager vp = (ViewPager) a.findViewById(R.id.zjlx_overtopic_note_ViewPager);
		StubServerRule.await(() -> vp.getAdapter().getCount() == 2);
		// Past-exam pages use the ztzc_topic_content id, and option D, index 3, is shown already
		// checked as the answer.
		ViewGroup content = (ViewGroup) ((ZJLX_OverTopic_Adapter) vp.getAdapter()).mListViews.get(0).findViewById(R.id.ztzc_topic_content);
		assertTrue(((RadioButton) ((RadioGroup) content.getChildAt(1)).getChildAt(3)).isChecked());// D
		click(a, R.id.zjlx_overtopic_note_shoucang);
		awaitToast("收藏成功");
		assertTrue(post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").toString().contains("历年真题"));
		click(a, R.id.zjlx_overtopic_note_quxiaoshoucang);
		awaitToast("取消收藏成功");

		click(a, R.id.zjlx_overtopic_note_startlx);
		assertTrue(a.findViewById(R.id.zjlx_topic_ViewPager).isShown());
	}

	@Test
	public void theSectionsNotesOpenFromThePracticeAndBackReturnsToIt() {
		practise(HYPERTENSION, 4);
		click(a, R.id.zjlx_lookNote);
		ViewPager notes = (ViewPager) a.findViewById(R.id.fxbj_note_ViewPager);
		StubServerRule.await(() -> notes.getAdapter().getCount() == 2);
		// global_backLinear closes the notes back to the practice; the back key afterwards still
		// asks to give up the practice.
		click(a, R.id.global_backLinear);
		assertTrue(a.findViewById(R.id.zjlx_topic_ViewPager).isShown());
		back(a);
		ok("确定放弃练习？");
	}

	/** In the practice: ten groups without a membership; past the end login, then 加入会员; a granted membership loads the next ten. */
	@Test
	public void aMemberGetsTheNextTenGroups() throws Exception {
		ViewPager vp = practise(COPD, 10);
		// On the last of the ten groups open without a membership, scrolling past the end asks a
		// logged-out user to log in.
		vp.setCurrentItem(9);
		ShadowLooper.idleMainLooper();
		overscroll(vp);
		ok("您还未登录，登录后继续操作");
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Logged in but without a membership, the same overscroll offers 加入会员 and starts Recharge
		// for profession 1.
		login("zjlx_paywall");
		overscroll(vp);
		ok("加入宝典会员，高效复习，无忧通关！");
		Intent recharge = shadowOf(a).getNextStartedActivity();
		assertEquals(Recharge.class.getName(), recharge.getComponent().getClassName());
		assertEquals("1", recharge.getStringExtra("professionID"));

		StubServer.grantMembership("zjlx_paywall", "1", 30);
		refreshAuth();
		// RESULT_OK comes back from Recharge after the grant. Idling 600 ms of main-looper time
		// runs any delayed work before the pager is expected to hold 14 pages.
		shadowOf(a).receiveResult(recharge, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		topics(14).setCurrentItem(10); // left at group 11, back at group 11
		back(a);
		ok("确定放弃练习？");
		openTree(a, COPD);
		StubServerRule.await(() -> topics(14).getCurrentItem() == 10);
	}

	static void overscroll(ViewPager vp) throws Exception {
		// Gets the support ViewPager's private mOnPageChangeListener by reflection. It reports
		// three scrolls at the current page with zero offset, which the practice answers as an
		// attempt to go past the end.
		Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		f.setAccessible(true);
		ViewPager.OnPageChangeListener l = (ViewPager.OnPageChangeListener) f.get(vp);
		for (int i = 0; i < 3; i++)
			l.onPageScrolled(vp.getCurrentItem(), 0, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aFailedPracticeOrPastExamLoadSaysSoAndClosesTheLoadingDialog() {
		StubServer.failNext("ZJLX_TopicList");
		openTree(a, "内科护理学", "循环系统疾病病人的护理", HYPERTENSION);
		// With the topic list failing, the no-topic alert shows and the loading dialog closes.
		StubServerRule.await(() -> !loading() && a.findViewById(R.id.zjlx_noTopicAlert).isShown());
		click(a, R.id.zjlx_jx); // no topic to explain: nothing happens

		// The past-exam load is checked the same way, with its own failure message.
		failing("ZJLX_overTopic", a, R.id.zjlx_zhangjiezhenti, "加载失败，请重试");
		click(a, R.id.zjlx_overtopic_note_shoucang); // no group to collect: nothing happens
		assertFalse(loading());
	}

	@Test
	public void aMemberWhosePositionFailsToLoadStartsAtTheFirstGroup() throws Exception {
		loginNew("zjlx_nohistory", true);
		StubServer.failNext("ZJLX_getTopicHistory");
		// A member's saved position decides the opening page. When the history call fails, the
		// pager opens at group 0.
		assertEquals(0, practise(HYPERTENSION, 4).getCurrentItem());
	}

	@Test
	public void collectingAPastExamGroupLoggedOutAsksToLogInAndFailedCollectsSaySo() throws Exception {
		practise(HYPERTENSION, 4);
		click(a, R.id.zjlx_zhangjiezhenti);
		ViewPager vp = (ViewPager) a.findViewById(R.id.zjlx_overtopic_note_ViewPager);
		StubServerRule.await(() -> vp.getAdapter().getCount() == 2);
		click(a, R.id.zjlx_overtopic_note_shoucang);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("upgrade").isVisible()); // 登录后才可以收藏
		cancel();

		login("zjlx_fail");
		// Each collect is made to fail and then repeated until it succeeds, so the uncollect
		// button is there to fail next. Past-exam groups use the ZTZC calls and practice groups
		// the ZJLX calls.
		failing("ZTZC_CollectLNZT", a, R.id.zjlx_overtopic_note_shoucang, "收藏失败");
		click(a, R.id.zjlx_overtopic_note_shoucang);
		awaitToast("收藏成功");
		failing("ZTZC_unCollectLNZT", a, R.id.zjlx_overtopic_note_quxiaoshoucang, "取消收藏失败");

		click(a, R.id.zjlx_overtopic_note_startlx);
		failing("ZJLX_CollectZJLX", a, R.id.zjlx_shoucang, "收藏失败");
		click(a, R.id.zjlx_shoucang);
		awaitToast("收藏成功");
		failing("ZJLX_unCollectZJLX", a, R.id.zjlx_quxiaoshoucang, "取消收藏失败");
	}
}
