/*
 * Runs 考前冲刺 against the stub server. It covers opening a unit from SysMain's tile, paging and the
 * answer card, handing in, the result screen with its details and wrong-answer collection, the
 * back key, and failures from StubServer.failNext. Each test starts logged out by clearing
 * MyApplication.userInfo and resetting the static GetAuth.authType to NO_LOGIN, so a membership
 * state from an earlier test does not carry over. The unit used has 18 topics in 14 groups; the
 * pager holds one page per group and loads ten of them first.
 */
package com.tormerex.kqcc;

import static com.tormerex.StubServerRule.answer;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import com.tormerex.activity.kqcc.KQCC_Container;
import com.tormerex.activity.kqcc.KQCC_Topic_ResultContainer;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.stubserver.StubServer;

/** 考前冲刺 against the stub server, from SysMain's tile. */
@RunWith(RobolectricTestRunner.class)
public class KqccTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	@Before
	public void loggedOut() {
		MyApplication.userInfo = null;
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
	}

	static KQCC_Container openUnit() {
		// The two zeros pick the first paper and its first unit in the kqcc_expand list.
		return StubServerRule.openUnit("kqcc", KQCC_Container.class, R.id.kqcc_expand, 0, 0); // 考前冲刺卷（一） / 第一单元: 14 groups, 18 topics
	}

	@Test
	public void answeredPageMovesOnAndTheAnswerCardJumps() throws Exception {
		loginNew("ztkq", true);
		KQCC_Container c = openUnit();
		assertEquals("第一单元", ((TextView) c.findViewById(R.id.header_name)).getText().toString());
		assertEquals(10, pager(c).getAdapter().getCount());
		assertEquals(View.VISIBLE, c.findViewById(R.id.global_timer).getVisibility());
		answer(c, 0, 0); // its only topic answered: on to the next page
		StubServerRule.await(() -> pager(c).getCurrentItem() == 1);

		c.findViewById(R.id.ztzc_datika).performClick();
		AdapterView<?> card = ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview);
		// The answer card lists all 18 topics even though only ten group pages are loaded.
		assertEquals(18, card.getAdapter().getCount());
		card.performItemClick(null, 16, 16); // topic 17, in group 13 (URL_KQCC_getGroupIndexBy)
		// Group numbers count from 1 and pager indexes from 0, so group 13 is pager index 12.
		StubServerRule.await(() -> pager(c).getCurrentItem() == 12);
		assertTrue(StubServerRule.texts(page(c, 12)).contains("17. 慢阻肺病人的健康指导包括"));

		for (String o : new String[] { "E", "C", "B", "A" }) // ABCE, checked in another order: right on the result too
			find(page(c, 12), CheckBox.class, b -> b.getText().toString().startsWith(o + ".")).setChecked(true);
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		// Handing in asks for confirmation; confirm() accepts it, and the started intent is
		// replayed into the result screen.
		confirm();
		KQCC_Topic_ResultContainer r = Robolectric.buildActivity(KQCC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		// Two are right: topic 1, answered with option 0 (A) on the first page, and topic 17.
		assertEquals("2", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
		// Grid cell 16 is topic 17, coloured datika_right.
		assertEquals(r.getResources().getColor(R.color.datika_right), colour(r.findViewById(R.id.result_gridview), 16));
	}

	@Test
	public void anAnswerCardJumpToALoadedPageStaysThereWhenMoreLoad() throws Exception {
		loginNew("ztkq", true);
		KQCC_Container c = openUnit();
		c.findViewById(R.id.ztzc_datika).performClick();
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview)).performItemClick(null, 4, 4); // topic 5, group 5
		StubServerRule.await(() -> pager(c).getCurrentItem() == 4);
		pager(c).setCurrentItem(8); // near the end of the ten: the next groups load
		StubServerRule.await(() -> pager(c).getAdapter().getCount() == 14);
		// After the jump to index 4 and a move to 8, the adapter grows to 14 pages, and the
		// current item must stay at 8.
		assertEquals(8, pager(c).getCurrentItem());
	}

	@Test
	public void onlyTheBackKeyLeaves() {
		StubServerRule.choseProfession();
		KQCC_Container c = Robolectric.buildActivity(KQCC_Container.class).setup().get();
		ExpandableListView list = c.findViewById(R.id.kqcc_expand);
		StubServerRule.await(() -> list.getExpandableListAdapter() != null);
		// Volume up must not close the screen; only KEYCODE_BACK finishes it.
		c.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(c.isFinishing());
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(c.isFinishing());
	}

	@Test
	public void aFailedListTellsSoAndClosesTheLoadingDialog() {
		StubServerRule.choseProfession();
		StubServer.failNext("KQCC_getAllExamSprintByZyid");
		Robolectric.buildActivity(KQCC_Container.class).setup();
		StubServerRule.awaitFailed("加载失败，请重试");
	}

	@Test
	public void aUnitThatFailedToLoadShowsNoTopicAndCanStillBeHandedIn() {
		// The failure is armed before the screen is built, so it hits the unit's topic request
		// made by the click below.
		StubServer.failNext("KQCC_getExamSprintTopicDetailByZtdyId");
		StubServerRule.choseProfession();
		KQCC_Container c = Robolectric.buildActivity(KQCC_Container.class).setup().get();
		ExpandableListView list = c.findViewById(R.id.kqcc_expand);
		StubServerRule.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		// performItemClick takes a flat list position, so child 0 of group 0 is converted through
		// its packed position.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		StubServerRule.await(() -> c.findViewById(R.id.ztzc_noTopicAlert) != null && c.findViewById(R.id.ztzc_noTopicAlert).getVisibility() == View.VISIBLE);
		c.findViewById(R.id.ztzc_jx).performClick(); // no page: nothing to show
		c.findViewById(R.id.ztzc_jiaojuan).performClick(); // the timer never started
		// With no topics loaded, hand-in starts the result screen directly, and no confirm() is
		// needed.
		assertEquals(KQCC_Topic_ResultContainer.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void handInScoresShowsDetailsAndCollectsTheWrongAnswers() throws Exception {
		String yh = loginNew("ztkq", false);
		KQCC_Container c = openUnit();
		answer(c, 0, 1); // wrong (A is right)
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		confirm();
		KQCC_Topic_ResultContainer r = Robolectric.buildActivity(KQCC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		// Zero right out of 18: the total counts every topic of the unit, not only the one
		// answered.
		assertEquals("0", ((TextView) r.findViewById(R.id.mnks_topic_result_rightNum)).getText().toString());
		assertEquals("18", ((TextView) r.findViewById(R.id.mnks_topic_result_allNum)).getText().toString());
		AdapterView<?> grid = r.findViewById(R.id.result_gridview);
		// A wrongly answered topic's cell is Color.RED.
		assertEquals(Color.RED, colour(grid, 0));

		// Cell 0 opens its details on the same screen; back removes them again, which the await
		// for a null view checks.
		grid.performItemClick(null, 0, 0);
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_yourchoose_txt) != null);
		assertEquals("B", ((TextView) r.findViewById(R.id.mnks_result_details_yourchoose_txt)).getText().toString());
		assertEquals("A", ((TextView) r.findViewById(R.id.mnks_result_details_rightchoose_txt)).getText().toString());
		r.findViewById(R.id.global_backLinear).performClick();
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_topic_tg) == null);

		grid.performItemClick(null, 17, 17); // topic 18, never loaded: URL_KQCC_getExamSprintTopicByTopicIndex
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_topic_tg) != null);
		assertTrue(((TextView) r.findViewById(R.id.mnks_result_details_topic_tg)).getText().toString().startsWith("高血压病人生活方式干预的内容有"));
		r.findViewById(R.id.global_backLinear).performClick();

		// Collecting the wrong topics files them on the server under the paper and unit name, read
		// back here through URL_SCJ_getErrorTopic.
		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitToast("错题收藏成功");
		JSONObject book = StubServerRule.post(InterfaceUrl.URL_SCJ_getErrorTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0);
		assertEquals("考前冲刺卷（一） 第一单元", book.getString("name")); // 收藏夹 -> 错题本
	}

	@Test
	public void failedRequestsOnTheResultCloseTheirDialogsAndSaySo() throws Exception {
		loginNew("ztkq", false);
		KQCC_Container c = openUnit();
		answer(c, 0, 1);
		c.findViewById(R.id.ztzc_jiaojuan).performClick();
		confirm();
		KQCC_Topic_ResultContainer r = Robolectric.buildActivity(KQCC_Topic_ResultContainer.class, shadowOf(c).getNextStartedActivity()).setup().get();
		// Each failNext is set just before the action whose request it targets, so no earlier
		// request can use it up.
		StubServer.failNext("KQCC_getExamSprintTopicByTopicIndex");
		((AdapterView<?>) r.findViewById(R.id.result_gridview)).performItemClick(null, 17, 17); // topic 18, never loaded
		StubServerRule.awaitFailed("加载失败，请重试");
		StubServer.failNext("ZTZC_collectErrorTopic");
		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitFailed("错题收藏失败，请重试");
	}
}
