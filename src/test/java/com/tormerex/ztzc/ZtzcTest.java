/*
 * Drives the 真题自测 screens, ZTZC_Container and its result activity ZTZC_Topic_ResultContainer,
 * under Robolectric against the server that the class rule starts once for every test here. Each
 * test begins logged out, logs in through loginNew where it needs a user, opens a unit from the
 * expandable list and then works the pager, the answer card dialog, the collect buttons and
 * hand-in. Failures are set up by calling StubServer.failNext with a request name before the
 * action that sends that request. Several tests also post to the server directly to check what it
 * stored or will serve.
 */
package com.tormerex.ztzc;

import static com.tormerex.StubServerRule.answer;
import static com.tormerex.StubServerRule.cancel;
import static com.tormerex.StubServerRule.colour;
import static com.tormerex.StubServerRule.confirm;
import static com.tormerex.StubServerRule.find;
import static com.tormerex.StubServerRule.loginNew;
import static com.tormerex.StubServerRule.page;
import static com.tormerex.StubServerRule.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.ztzc.ZTZC_Container;
import com.tormerex.activity.ztzc.ZTZC_Topic_ResultContainer;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.stubserver.StubServer;

/** 真题自测 against the stub server, from SysMain's tile. */
@RunWith(RobolectricTestRunner.class)
public class ZtzcTest {
	/**
	 * A JUnit class rule is applied once around the whole class, so all tests here share one
	 * server and whatever state they leave on it.
	 */
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void loggedOut() {
		// userInfo and authType are static, so a login from an earlier test would otherwise carry
		// into this one.
		MyApplication.userInfo = null;
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
	}

	static ZTZC_Container openUnit(int group, int child) {
		// group and child are the unit's group and child positions in the ztzc_expand list.
		return StubServerRule.openUnit("ztzc", ZTZC_Container.class, R.id.ztzc_expand, group, child);
	}

	/** The TextView under root whose text starts with the prefix. */
	static TextView text(View root, String prefix) {
		// Matching on a prefix lets callers find a line by its fixed start without spelling out
		// the rest of its text.
		return find(root, TextView.class, t -> t.getText().toString().startsWith(prefix));
	}

	@Test
	public void unitOpensTimedPagesKeepsAnswersAndShowsTheExplanation() throws Exception {
		ZTZC_Container c = openUnit(0, 0); // 2023年主管护师考试真题 / 基础知识: 14 groups, 18 topics
		assertEquals("基础知识", ((TextView) c.findViewById(R.id.header_name)).getText().toString());
		// Only 10 of the unit's 14 groups come in the first load, so the pager has 10 pages until
		// more are fetched.
		assertEquals(10, pager(c).getAdapter().getCount()); // a page of ten groups
		assertEquals(View.VISIBLE, c.findViewById(R.id.global_timer).getVisibility());
		assertTrue(StubServerRule.texts(page(c, 0)).contains("1. 慢性阻塞性肺疾病最主要的病因是"));
		// The whole answer block, not only the answer line, is what gets shown or hidden, so the
		// check is on the parent.
		View explanation = (View) text(page(c, 0), "答案：A").getParent();
		assertEquals(View.GONE, explanation.getVisibility()); // exam mode: nothing shown when answering
		// Choice index 1 on page 0 is B, and A is the right answer, so this answer is wrong.
		answer(c, 0, 1);
		assertEquals(View.GONE, explanation.getVisibility());
		c.findViewById(R.id.ztzc_jx).performClick();
		assertEquals(View.VISIBLE, explanation.getVisibility());
		assertTrue(StubServerRule.texts(explanation).contains("解析：吸烟是慢阻肺最重要的环境发病因素。"));

		c.findViewById(R.id.ztzc_datika).performClick(); // the answer card: every topic, the answered one coloured
		AdapterView<?> card = ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview);
		assertEquals(18, card.getAdapter().getCount());
		// In the card an answered topic takes datika_right even when the answer is wrong; a loaded
		// but unanswered topic is ededed and one not loaded yet is grey.
		assertEquals(c.getResources().getColor(R.color.datika_right), colour(card, 0));
		assertEquals(c.getResources().getColor(R.color.ededed), colour(card, 1));
		assertEquals(Color.GRAY, colour(card, 15)); // not loaded
		// Groups 1 to 9 hold one topic each, so card position 8 (topic 9) maps to pager item 8.
		card.performItemClick(null, 8, 8); // topic 9: the first of group 9
		StubServerRule.await(() -> pager(c).getCurrentItem() == 8);

		// Collecting needs a login; cancelling the prompt leaves the unit open, so the back key
		// still asks before leaving.
		c.findViewById(R.id.ztzc_shoucang).performClick(); // logged out: 登录后才可以收藏, cancelled; back still asks
		cancel();
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StubServerRule.ok("确定放弃答题？");
		StubServerRule.await(() -> c.findViewById(R.id.ztzc_expand).isShown());
	}

	@Test
	public void onlyTheBackKeyLeaves() {
		// A profession must be chosen before the container is started directly.
		StubServerRule.choseProfession();
		ZTZC_Container c = Robolectric.buildActivity(ZTZC_Container.class).setup().get();
		ExpandableListView list = c.findViewById(R.id.ztzc_expand);
		// Waiting for the adapter means the list request has finished before any key is sent.
		StubServerRule.await(() -> list.getExpandableListAdapter() != null);
		c.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(c.isFinishing());
		// With no unit open, back finishes the activity at once, with no confirmation.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(c.isFinishing());
	}

	@Test
	public void aFailedListTellsSoAndClosesTheLoadingDialog() {
		StubServerRule.choseProfession();
		// Set before setup, so the first list request of the new activity is the one that fails.
		StubServer.failNext("ZTZC_overYearList");
		Robolectric.buildActivity(ZTZC_Container.class).setup();
		StubServerRule.awaitFailed("加载失败，请重试");
	}

	@Test
	public void aUnitThatFailedToLoadShowsNoTopicAndCanStillBeHandedIn() {
		StubServer.failNext("ZTZC_overYearTopic");
		StubServerRule.choseProfession();
		ZTZC_Container c = Robolectric.buildActivity(ZTZC_Container.class).setup().get();
		ExpandableListView list = c.findViewById(R.id.ztzc_expand);
		StubServerRule.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		// The list takes flat positions, so the packed position of group 0, child 0 is converted
		// first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		StubServerRule.await(() -> c.findViewById(R.id.ztzc_noTopicAlert) != null && c.findViewById(R.id.ztzc_noTopicAlert).getVisibility() == View.VISIBLE);
		// These three clicks must not throw when the unit has no page.
		c.findViewById(R.id.ztzc_jx).performClick(); // no page: nothing to show or collect
		c.findViewById(R.id.ztzc_shoucang).performClick();
		c.findViewById(R.id.ztzc_jiaojuan).performClick(); // the timer never started
		assertEquals(ZTZC_Topic_ResultContainer.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreGroupsLoadOnlyForMembers() throws Exception {
		loginNew("ztkq", false);
		ZTZC_Container c = openUnit(0, 0);
		pager(c).setCurrentItem(8);
		// An always-true condition only lets pending work run once before the count is checked.
		StubServerRule.await(() -> true);
		assertEquals(10, pager(c).getAdapter().getCount());
		// Asking the server directly for groups 10 to 20 as this user gives an empty list, so the
		// limit is not only in the app.
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_ZTZC_overYearTopic, "ztdy_id", "1", "login_id", "", "zy_id", "1", "yh_id",
				MyApplication.userInfo.getYh_id(), "start", "10", "end", "20").getJSONArray("topiclist").length()); // the server holds it back too
		// mOnPageChangeListener is the private single listener field of ViewPager; calling it
		// directly fakes a drag beyond page 9 that setCurrentItem cannot produce.
		java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		f.setAccessible(true);
		for (int i = 0; i < 3; i++) // pulling past the last loaded page
			((ViewPager.OnPageChangeListener) f.get(pager(c))).onPageScrolled(9, 0, 0);
		assertEquals("付费提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		confirm();
		assertEquals(Recharge.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		// Logged in with true this time, the user the test treats as a member, the same move to
		// page 8 loads the remaining 4 groups.
		loginNew("ztkq", true);
		c = openUnit(0, 0);
		pager(c).setCurrentItem(8);
		// c has been reassigned, so the lambda needs this copy that is never changed again.
		ZTZC_Container m = c;
		StubServerRule.await(() -> pager(m).getAdapter().getCount() == 14);
	}

	@Test
	public void anAnswerCardJumpToALoadedPageStaysThereWhenMoreLoad() throws Exception {
		loginNew("ztkq", true);
		ZTZC_Container c = openUnit(0, 0);
		c.findViewById(R.id.ztzc_datika).performClick();
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview)).performItemClick(null, 4, 4); // topic 5, group 5
		StubServerRule.await(() -> pager(c).getCurrentItem() == 4);
		pager(c).setCurrentItem(8); // near the end of the ten: the next groups load
		StubServerRule.await(() -> pager(c).getAdapter().getCount() == 14);
		// The pager grows from 10 to 14 pages, and the page the user is on stays at 8 rather than
		// going back to 4.
		assertEquals(8, pager(c).getCurrentItem());
	}

	@Test
	public void answerCardJumpsToATopicNotLoadedYet() throws Exception {
		loginNew("ztkq", true);
		ZTZC_Container c = openUnit(0, 0);
		c.findViewById(R.id.ztzc_datika).performClick();
		AdapterView<?> card = ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview);
		card.performItemClick(null, 16, 16); // topic 17, in group 13 (URL_ZTZC_getGroupIndexBy)
		// Topic 17 lies in group 13, page index 12, which has not loaded yet, so the container
		// asks the server for its group and loads up to it.
		StubServerRule.await(() -> pager(c).getCurrentItem() == 12);
		assertEquals(14, pager(c).getAdapter().getCount());
		assertTrue(StubServerRule.texts(page(c, 12)).contains("17. 慢阻肺病人的健康指导包括"));
	}

	@Test
	public void collectAndUncollectAGroup() throws Exception {
		// The returned user id is used for the direct collection queries below.
		String yh = loginNew("ztkq", false);
		ZTZC_Container c = openUnit(0, 0);
		StubServer.failNext("ZTZC_CollectLNZT");
		c.findViewById(R.id.ztzc_shoucang).performClick();
		// After a failed collect the button keeps its state, so a second click sends the request
		// again.
		StubServerRule.awaitFailed("收藏失败");
		c.findViewById(R.id.ztzc_shoucang).performClick();
		StubServerRule.awaitToast("收藏成功");
		assertEquals(View.VISIBLE, c.findViewById(R.id.ztzc_quxiaoshoucang).getVisibility());
		JSONObject mine = StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0);
		assertEquals("历年真题", mine.getString("name")); // 收藏夹 -> 我的题目
		// Group id 1 is the group on the page that was open when collect was clicked.
		assertEquals("1", mine.getJSONArray("grouplist").getJSONObject(0).getString("overtopicgroup_id"));

		StubServer.failNext("ZTZC_unCollectLNZT");
		c.findViewById(R.id.ztzc_quxiaoshoucang).performClick();
		StubServerRule.awaitFailed("取消收藏失败");
		c.findViewById(R.id.ztzc_quxiaoshoucang).performClick();
		StubServerRule.awaitToast("取消收藏成功");
		assertEquals(View.VISIBLE, c.findViewById(R.id.ztzc_shoucang).getVisibility());
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").length());
	}

	@Test
	public void handInScoresShowsDetailsAndCollectsTheWrongAnswers() throws Exception {
		String yh = loginNew("ztkq", false);
		ZTZC_Container c = openUnit(0, 0);
		answer(c, 0, 1); // wrong (A is right)
		answer(c, 1, 1); // right
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		// Only 2 of 18 topics are answered, so hand-in asks first.
		confirm(); // 您还没有答完所有的题目，是否现在就交卷？
		ZTZC_Topic_ResultContainer r = Robolectric.buildActivity(ZTZC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		// One right of 18: the total counts every topic of the unit, not only the loaded ones.
		assertEquals("1", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
		assertEquals("18", ((TextView) r.findViewById(R.id.mnks_topic_result_allNum)).getText().toString());
		assertTrue(((TextView) r.findViewById(R.id.useTime)).getText().toString().endsWith("秒"));
		AdapterView<?> grid = r.findViewById(R.id.result_gridview);
		// On the result grid a wrong answer is red, a right one datika_right and an unanswered one
		// ededed.
		assertEquals(Color.RED, colour(grid, 0));
		assertEquals(r.getResources().getColor(R.color.datika_right), colour(grid, 1));
		assertEquals(r.getResources().getColor(R.color.ededed), colour(grid, 2));

		grid.performItemClick(null, 0, 0);
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_yourchoose_txt) != null);
		assertEquals("B", ((TextView) r.findViewById(R.id.mnks_result_details_yourchoose_txt)).getText().toString());
		assertEquals("A", ((TextView) r.findViewById(R.id.mnks_result_details_rightchoose_txt)).getText().toString());
		r.findViewById(R.id.global_backLinear).performClick();
		// Back removes the details view, so its topic field no longer exists.
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_topic_tg) == null);

		grid.performItemClick(null, 17, 17); // topic 18, never loaded: URL_ZTZC_getTopicByIndex
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_topic_tg) != null);
		assertTrue(((TextView) r.findViewById(R.id.mnks_result_details_topic_tg)).getText().toString().startsWith("高血压病人生活方式干预的内容有"));
		// A topic with several right choices shows them joined by commas.
		assertEquals("A,C,D", ((TextView) r.findViewById(R.id.mnks_result_details_rightchoose_txt)).getText().toString());
		r.findViewById(R.id.global_backLinear).performClick();

		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitToast("错题收藏成功");
		JSONObject book = StubServerRule.post(InterfaceUrl.URL_SCJ_getErrorTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0);
		assertEquals("2023年主管护师考试真题 基础知识", book.getString("name")); // 收藏夹 -> 错题本
		// Only topic 1 was answered wrongly, so the error book holds one group, named from the
		// exam title and the unit name.
		assertEquals(1, book.getJSONArray("grouplist").length());
	}

	@Test
	public void failedRequestsOnTheResultCloseTheirDialogsAndSaySo() throws Exception {
		loginNew("ztkq", false);
		ZTZC_Container c = openUnit(0, 0);
		answer(c, 0, 1);
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		confirm();
		ZTZC_Topic_ResultContainer r = Robolectric.buildActivity(ZTZC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		// Set right before the click so that this request, not an earlier one, fails.
		StubServer.failNext("ZTZC_getTopicByIndex");
		((AdapterView<?>) r.findViewById(R.id.result_gridview)).performItemClick(null, 17, 17); // topic 18, never loaded
		StubServerRule.awaitFailed("加载失败，请重试");
		StubServer.failNext("ZTZC_collectErrorTopic");
		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitFailed("错题收藏失败，请重试");
	}

	@Test
	public void errorBookNeedsALogin() throws Exception {
		ZTZC_Container c = openUnit(0, 0);
		answer(c, 0, 1);
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		confirm();
		ZTZC_Topic_ResultContainer r = Robolectric.buildActivity(ZTZC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		// Logged out, collecting wrong answers shows the fragment tagged upgrade instead of
		// posting to the server.
		StubServerRule.await(() -> r.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
	}
}
