/*
 * Drives the mock-exam screens under Robolectric against a stub server shared by the class:
 * subject and paper lists, a new exam's pager, answer sheet and collect buttons, handing in, the
 * result screen, the history list with its resume and review screens, member-only paging, and the
 * failure of each request. The helpers chain together: paper() walks a container to the intent
 * that starts an exam, pager() waits for that exam's first pages, and page() and answer() reach
 * into the adapter's page views to pick options. history() asks the server directly for the user's
 * exams, so tests check what the app sent as well as what it shows.
 */
package com.tormerex.mnks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.mnks.MNKS_Container;
import com.tormerex.activity.mnks.MNKS_NewExam;
import com.tormerex.activity.mnks.MNKS_ResultContainer;
import com.tormerex.activity.mnks.finished.MNKS_Finished;
import com.tormerex.activity.mnks.unfinish.MNKS_UnFinish;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.activity.mnks.bean.MNKS_JuanBean;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.activity.zjlx.ZJLX_Topic_Adapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.stubserver.StubServer;

import org.json.JSONObject;

/** 模拟考试 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MnksTest {
	/**
	 * As a class rule it is set up once and kept for every test here, so each test passes loginNew
	 * its own name.
	 */
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	/**
	 * Runs before every test and resets the static login and auth state, so no test inherits
	 * another's user; profession "1" is the one history() and the papers use.
	 */
	@Before
	public void loggedOut() {
		MyApplication.userInfo = null;
		MyApplication.profession_id = "1";
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
	}

	/** The list's texts, one row a line. */
	private static String rows(ListView l) {
		// Each row is built fresh with getView(i, null, l), so rows count even when off screen; as
		// the expected "基础知识\n专业实践能力\n" shows, each row's texts end with a newline.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			b.append(StubServerRule.texts(l.getAdapter().getView(i, null, l)));
		return b.toString();
	}

	@Test
	public void tileOpensSubjectsThenPapersThenAPaperStartsTheExam() {
		SysMain main = Robolectric.buildActivity(SysMain.class).setup().get();
		// Set again after setup, so the tile opens with profession 1 whatever the home screen's
		// setup left in it.
		MyApplication.profession_id = "1";
		MNKS_Container c = StubServerRule.openTile(main, "mnzj", MNKS_Container.class);
		ListView menus = c.findViewById(R.id.mnks_menuList);
		// The menu adapter is set only after the server answers, so rows can't be read before this
		// wait.
		StubServerRule.await(() -> menus.getAdapter() != null);
		assertEquals("基础知识\n专业实践能力\n", rows(menus));

		// Position 0 is the first subject; the paper list appears only after this, so the wait
		// checks both that the view exists and that it has an adapter.
		menus.performItemClick(null, 0, 0);
		StubServerRule.await(() -> c.findViewById(R.id.mnks_juanList) != null
				&& c.<ListView>findViewById(R.id.mnks_juanList).getAdapter() != null);
		ListView papers = c.findViewById(R.id.mnks_juanList);
		assertEquals("模拟试卷一\n模拟试卷二\n", rows(papers));

		// Position 1 is the second paper; Robolectric records the started intent instead of
		// launching it, so getNextStartedActivity reads it back.
		papers.performItemClick(null, 1, 1);
		Intent toExam = shadowOf(c).getNextStartedActivity();
		assertEquals(MNKS_NewExam.class.getName(), toExam.getComponent().getClassName());
		assertEquals("模拟试卷二", ((MNKS_JuanBean) toExam.getSerializableExtra("juan")).getJuanName());
	}

	/** The intent that starts the exam of the subject's paper, as the container's lists give it. */
	private static Intent paper(int subject, int paper) {
		// A new container is built on each call; subject and paper are 0-based positions, so
		// paper(0, 1) is 模拟试卷二 of 基础知识, as the first test shows.
		MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
		ListView menus = c.findViewById(R.id.mnks_menuList);
		StubServerRule.await(() -> menus.getAdapter() != null);
		menus.performItemClick(null, subject, subject);
		StubServerRule.await(() -> c.findViewById(R.id.mnks_juanList) != null
				&& c.<ListView>findViewById(R.id.mnks_juanList).getAdapter() != null);
		c.<ListView>findViewById(R.id.mnks_juanList).performItemClick(null, paper, paper);
		return shadowOf(c).getNextStartedActivity();
	}

	/** The exam's pager once its first pages are there. */
	private static ViewPager pager(android.app.Activity a) {
		ViewPager pager = a.findViewById(R.id.mnks_newexam_topic_ViewPager);
		// Pages come from a server call made during setup, so the pager is returned only once it
		// holds at least one page.
		StubServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		return pager;
	}

	/** The pager's page (the decor view of an embedded activity). */
	private static View page(ViewPager pager, int page) {
		// Indexes the adapter's own page list, so a page is reachable by its position even if the
		// pager hasn't attached it.
		return ((ZJLX_Topic_Adapter) pager.getAdapter()).mListViews.get(page);
	}

	/** Checks the option (0-based) of the first topic on the pager's page. */
	private static void answer(ViewPager pager, int page, int option) {
		// Only the first RadioGroup on the page is used; check() fires its change listener as a
		// tap would, so the app reacts and sends the answer. Option 2 is C.
		RadioGroup g = StubServerRule.find(page(pager, page), RadioGroup.class);
		g.check(g.getChildAt(option).getId());
	}

	/** The user's exams in profession 1: "0" unfinished, "1" finished. */
	private static JSONObject history(String yh) throws Exception {
		// Posts straight to the history endpoint, bypassing the UI.
		return StubServerRule.post(InterfaceUrl.URL_MNKS_HistoryList, "yh_id", yh, "zy_id", "1");
	}

	@Test
	public void examIsCreatedTimedAnswersSentCollectAndAnswerSheetWork() throws Exception {
		String yh = StubServerRule.loginNew("mnks", false);
		MNKS_NewExam e = Robolectric.buildActivity(MNKS_NewExam.class, paper(0, 1)).setup().get();
		ViewPager pager = pager(e);
		assertEquals(5, pager.getAdapter().getCount()); // 模拟试卷二: five groups, seven topics
		// A new exam shows its timer.
		assertEquals(View.VISIBLE, e.findViewById(R.id.global_timer).getVisibility());
		assertTrue(StubServerRule.texts(page(pager, 0)).contains("1. 支气管哮喘急性发作时首选的缓解药物是"));

		answer(pager, 0, 0);
		// The answer reaches the server asynchronously; an exception, such as no unfinished exam
		// yet, counts as not done.
		StubServerRule.await(() -> {
			try {
				return history(yh).getJSONArray("0").getJSONObject(0).getString("f_count").equals("1");
			} catch (Exception x) {
				return false;
			}
		});
		// Seven topics minus the one answered leaves "6" undone.
		assertEquals("6", history(yh).getJSONArray("0").getJSONObject(0).getString("undo_count"));

		// A successful collect swaps in the un-collect button and the other way round; the latest
		// toast is checked after each.
		e.findViewById(R.id.mnks_newexam_shoucang).performClick();
		StubServerRule.await(() -> e.findViewById(R.id.mnks_newexam_quxiaoshoucang).getVisibility() == View.VISIBLE);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		e.findViewById(R.id.mnks_newexam_quxiaoshoucang).performClick();
		StubServerRule.await(() -> e.findViewById(R.id.mnks_newexam_shoucang).getVisibility() == View.VISIBLE);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		e.findViewById(R.id.mnks_newexam_datika).performClick();
		// The sheet has a cell per topic (7), not per group (5).
		GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ztzc_datika_gridview);
		assertEquals(7, sheet.getAdapter().getCount());
		sheet.performItemClick(null, 5, 5); // topic 6 is in the fourth group (B型题)
		// Page 3 is the fourth group.
		StubServerRule.await(() -> pager.getCurrentItem() == 3);
	}

	@Test
	public void handInScoresRecordsShowsDetailsAndCollectsWrongAnswers() throws Exception {
		String yh = StubServerRule.loginNew("mnksjj", false);
		MNKS_NewExam e = Robolectric.buildActivity(MNKS_NewExam.class, paper(0, 1)).setup().get();
		ViewPager pager = pager(e);
		answer(pager, 0, 2); // right (C)
		answer(pager, 1, 1); // wrong (A is right)
		// Only two of seven topics are answered, so hand-in asks first; dialog_ok confirms it.
		e.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(StubServerRule.texts(ask.getWindow().getDecorView()).contains("您还没有答完所有的题目"));
		ask.findViewById(R.id.dialog_ok).performClick();

		Intent toResult = shadowOf(e).getNextStartedActivity();
		// The result screen is built from the exam's recorded intent.
		MNKS_ResultContainer r = Robolectric.buildActivity(MNKS_ResultContainer.class, toResult).setup().get();
		assertEquals("7", r.<TextView>findViewById(R.id.mnks_topic_result_allNum).getText().toString());
		// Only the page 0 answer (C) was right.
		assertEquals("1", r.<TextView>findViewById(R.id.mnks_topic_result_rightNum).getText().toString());
		StubServerRule.await(() -> {
			try {
				// The finished record is written asynchronously, so this waits for the first entry
				// in "1".
				return history(yh).getJSONArray("1").length() == 1;
			} catch (Exception x) {
				return false;
			}
		});
		JSONObject done = history(yh).getJSONArray("1").getJSONObject(0);
		// Two topics answered, one of them wrong.
		assertEquals("2", done.getString("f_count"));
		assertEquals("1", done.getString("t_errorcount"));

		GridView cells = r.findViewById(R.id.result_gridview);
		// Cell 1 is topic 2, answered B where A is right.
		cells.performItemClick(null, 1, 1);
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_rightchoose_txt) != null);
		assertEquals("A", r.<TextView>findViewById(R.id.mnks_result_details_rightchoose_txt).getText().toString());
		assertEquals("B", r.<TextView>findViewById(R.id.mnks_result_details_yourchoose_txt).getText().toString());

		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitToast("错题收藏成功");
		JSONObject errors = StubServerRule.post(InterfaceUrl.URL_SCJ_getErrorTopic, "yh_id", yh, "zy_id", "1");
		// The error book reply must hold the wrong topic's text after collecting.
		assertTrue(errors.toString().contains("给氧方式应为"));
	}

	/** Hands the exam in from its page (confirming if asked) and opens the result as the app does. */
	private static MNKS_ResultContainer handIn(android.app.Activity exam) {
		exam.findViewById(R.id.mnks_newexam_jiaojuan).performClick();
		// confirm() runs whether or not a dialog was shown.
		StubServerRule.confirm();
		return Robolectric.buildActivity(MNKS_ResultContainer.class, shadowOf(exam).getNextStartedActivity()).setup().get();
	}

	/** The history row's view (group 0 unfinished, 1 finished). */
	private static View row(ExpandableListView l, int group, int child) {
		// Builds the child row fresh with a null convertView.
		return l.getExpandableListAdapter().getChildView(group, child, false, null, l);
	}

	@Test
	public void historyListsExamsResumesAnUnfinishedOneAndOpensAFinishedOne() throws Exception {
		MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
		// Without a user, the history tab sends to Login.
		c.findViewById(R.id.mnks_frame_history).performClick();
		assertEquals(Login.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		String yh = StubServerRule.loginNew("mnkslog", false);
		// One intent starts two exams: the first is left after one answer, the second handed in
		// unanswered, so each history group gets one row.
		Intent paper = paper(0, 1);
		MNKS_NewExam first = Robolectric.buildActivity(MNKS_NewExam.class, paper).setup().get();
		answer(pager(first), 0, 2);
		StubServerRule.await(() -> {
			try {
				return history(yh).getJSONArray("0").getJSONObject(0).getString("f_count").equals("1");
			} catch (Exception x) {
				return false;
			}
		});
		MNKS_NewExam second = Robolectric.buildActivity(MNKS_NewExam.class, paper).setup().get();
		pager(second);
		handIn(second);

		c.findViewById(R.id.mnks_frame_history).performClick();
		StubServerRule.await(() -> c.findViewById(R.id.mnks_examhistroy_expand) != null
				&& c.<ExpandableListView>findViewById(R.id.mnks_examhistroy_expand).getExpandableListAdapter() != null);
		ExpandableListView l = c.findViewById(R.id.mnks_examhistroy_expand);
		ExpandableListAdapter a = l.getExpandableListAdapter();
		assertEquals(1, a.getChildrenCount(0));
		assertEquals(1, a.getChildrenCount(1));
		// The unfinished row shows seven topics, one done, six undone.
		assertTrue(StubServerRule.texts(row(l, 0, 0)).contains("7\n已做：\n1\n未做：\n6"));

		row(l, 0, 0).findViewById(R.id.mnks_expand_unfinish_layout).performClick();
		Intent resume = shadowOf(c).getNextStartedActivity();
		assertEquals(MNKS_UnFinish.class.getName(), resume.getComponent().getClassName());
		MNKS_UnFinish u = Robolectric.buildActivity(MNKS_UnFinish.class, resume).setup().get();
		ViewPager pager = pager(u);
		RadioGroup kept = StubServerRule.find(page(pager, 0), RadioGroup.class);
		// The resumed exam keeps option C checked, and handing it in scores it right.
		assertTrue(((RadioButton) kept.getChildAt(2)).isChecked());
		assertEquals("1", handIn(u).<TextView>findViewById(R.id.mnks_topic_result_rightNum).getText().toString());
		StubServerRule.await(() -> {
			try {
				// Both the second exam and the resumed one are now finished.
				return history(yh).getJSONArray("1").length() == 2;
			} catch (Exception x) {
				return false;
			}
		});

		row(l, 1, 0).findViewById(R.id.mnks_expand_finished_layout).performClick();
		MNKS_Finished f = Robolectric.buildActivity(MNKS_Finished.class, shadowOf(c).getNextStartedActivity()).setup().get();
		assertEquals(5, pager(f).getAdapter().getCount());
		// The finished exam opens all five groups and hides hand-in.
		assertEquals(View.GONE, f.findViewById(R.id.mnks_newexam_jiaojuan).getVisibility());
	}

	@Test
	public void groupsPastTheFreeTenNeedAMembershipAndResultDetailsOfUnloadedTopicsComeFromTheServer() throws Exception {
		StubServerRule.loginNew("mnksvip", false);
		String account = MyApplication.userInfo.getAccount();
		Intent paper = paper(0, 0); // 模拟试卷一: 14 groups, 18 topics
		MNKS_NewExam e = Robolectric.buildActivity(MNKS_NewExam.class, paper).setup().get();
		ViewPager pager = pager(e);
		// Without membership only ten of the fourteen groups load.
		assertEquals(10, pager.getAdapter().getCount());
		e.findViewById(R.id.mnks_newexam_datika).performClick();
		// Cell 15 is topic 16, in a group not loaded.
		ShadowDialog.getLatestDialog().<GridView>findViewById(R.id.ztzc_datika_gridview).performItemClick(null, 15, 15);
		StubServerRule.await(() -> pager.getCurrentItem() == 9); // asked the server, got nothing more
		assertEquals(10, pager.getAdapter().getCount());

		MNKS_ResultContainer r = handIn(e);
		// The result counts all 18 topics though only ten groups were loaded; topic 16's details
		// are fetched when its cell is clicked.
		assertEquals("18", r.<TextView>findViewById(R.id.mnks_topic_result_allNum).getText().toString());
		r.<GridView>findViewById(R.id.result_gridview).performItemClick(null, 15, 15);
		StubServerRule.await(() -> r.findViewById(R.id.mnks_result_details_topic_tg) != null);
		assertTrue(r.<TextView>findViewById(R.id.mnks_result_details_topic_tg).getText().toString().contains("预防运动性哮喘常用的药物是"));
		assertEquals("C", r.<TextView>findViewById(R.id.mnks_result_details_rightchoose_txt).getText().toString());

		StubServer.grantMembership(account, "1", 30);
		GetAuth.getAuth(MyApplication.userInfo.getYh_id(), "1");
		// Auth is refreshed after the grant, and the wait lasts until it reads as logged in with
		// rights.
		StubServerRule.await(() -> GetAuth.authType == GetAuth.Auth.LOGIN_AUTH);
		ViewPager member = pager(Robolectric.buildActivity(MNKS_NewExam.class, paper).setup().get());
		// Moving to page 8 loads the other four groups.
		member.setCurrentItem(8);
		StubServerRule.await(() -> member.getAdapter().getCount() == 14);
	}

	@Test
	public void failedListsTellSoAndCloseTheLoadingDialog() throws Exception {
		// Each step names the endpoint that fails next and waits for the failure text.
		StubServer.failNext("MNKS_getMenuList");
		Robolectric.buildActivity(MNKS_Container.class).setup();
		StubServerRule.awaitFailed("加载失败，请重试");

		// A new container, since the first one's menu never loaded.
		MNKS_Container c = Robolectric.buildActivity(MNKS_Container.class).setup().get();
		ListView menus = c.findViewById(R.id.mnks_menuList);
		StubServerRule.await(() -> menus.getAdapter() != null);
		StubServer.failNext("MNKS_getJuanList");
		menus.performItemClick(null, 0, 0);
		StubServerRule.awaitFailed("加载失败，请重试");

		// History needs a logged-in user, else it goes to Login.
		StubServerRule.loginNew("mnkshf", false);
		StubServer.failNext("MNKS_HistoryList");
		c.findViewById(R.id.mnks_frame_history).performClick();
		StubServerRule.awaitFailed("加载失败，请重试");
	}

	/**
	 * On the exam screen (a member's, 14 groups, ten loaded): after a jump by the answer sheet to a loaded group, a
	 * failed next page is told and loaded on the next move without a jump back; a failed collect and un-collect are told.
	 */
	private static void failuresAreTold(android.app.Activity a, String load) {
		ViewPager pager = pager(a);
		a.findViewById(R.id.mnks_newexam_datika).performClick();
		// Jumping by the sheet to loaded group 2 comes before the failed load.
		ShadowDialog.getLatestDialog().<GridView>findViewById(R.id.ztzc_datika_gridview).performItemClick(null, 2, 2);
		StubServerRule.await(() -> pager.getCurrentItem() == 2);
		StubServer.failNext(load);
		// Moving to page 8 asks for the rest of the groups, and that request is the one set to
		// fail.
		pager.setCurrentItem(8);
		StubServerRule.awaitFailed("加载失败，请重试");
		// The next move retries; the pager stays on 9 once all 14 are there.
		pager.setCurrentItem(9);
		StubServerRule.await(() -> pager.getAdapter().getCount() == 14);
		assertEquals(9, pager.getCurrentItem());

		// The failure text is checked first, then a real click must succeed.
		StubServerRule.failing("ZJLX_CollectZJLX", a, R.id.mnks_newexam_shoucang, "收藏失败");
		StubServerRule.click(a, R.id.mnks_newexam_shoucang);
		StubServerRule.await(() -> a.findViewById(R.id.mnks_newexam_quxiaoshoucang).getVisibility() == View.VISIBLE);
		StubServerRule.failing("ZJLX_unCollectZJLX", a, R.id.mnks_newexam_quxiaoshoucang, "取消收藏失败");
		StubServerRule.click(a, R.id.mnks_newexam_quxiaoshoucang); // not collected again for the next screen
		StubServerRule.await(() -> a.findViewById(R.id.mnks_newexam_shoucang).getVisibility() == View.VISIBLE);
	}

	@Test
	public void newResumedAndFinishedExamsTellOfFailuresAndKeepTheirPlace() throws Exception {
		String yh = StubServerRule.loginNew("mnksfl", true);
		// The new exam uses MNKS_CreateNewExam for its later groups; the resumed and finished ones
		// use the history topic list.
		failuresAreTold(Robolectric.buildActivity(MNKS_NewExam.class, paper(0, 0)).setup().get(), "MNKS_CreateNewExam");
		// The unfinished exam left by the first screen is resumed, handed in, then opened as
		// finished.
		Intent exam = new Intent().putExtra("examID", history(yh).getJSONArray("0").getJSONObject(0).getString("tempExamID"));
		MNKS_UnFinish u = Robolectric.buildActivity(MNKS_UnFinish.class, exam).setup().get();
		failuresAreTold(u, "MNKS_GetHistroyExamTopicList");
		handIn(u);
		failuresAreTold(Robolectric.buildActivity(MNKS_Finished.class, exam).setup().get(), "MNKS_GetHistroyExamTopicList");
	}

	@Test
	public void failedRequestsOfTheResultAreTold() throws Exception {
		StubServerRule.loginNew("mnksrf", false);
		MNKS_NewExam e = Robolectric.buildActivity(MNKS_NewExam.class, paper(0, 0)).setup().get();
		answer(pager(e), 0, 1); // wrong (A is right)
		// Submitting fails, yet the result screen still opens and the toast says so.
		StubServer.failNext("MNKS_SubmitExam");
		MNKS_ResultContainer r = handIn(e);
		StubServerRule.awaitToast("操作失败");

		StubServer.failNext("MNKS_getTopicByIndex");
		r.<GridView>findViewById(R.id.result_gridview).performItemClick(null, 15, 15); // not loaded
		StubServerRule.awaitFailed("加载失败，请重试");
		// Collecting wrong answers fails too and gives its own text.
		StubServer.failNext("MNKS_collectErrorTopic");
		r.findViewById(R.id.mnks_topic_result_collectErrorTopic).performClick();
		StubServerRule.awaitFailed("错题收藏失败，请重试");
	}

	@Test
	public void multipleChoiceAnswersAreSentAndFailedAnswersTold() throws Exception {
		String yh = StubServerRule.loginNew("mnksup", false);
		ViewPager pager = pager(Robolectric.buildActivity(MNKS_NewExam.class, paper(0, 1)).setup().get());
		// The fifth group is multiple choice with check boxes; checking one sends that answer.
		StubServerRule.find(page(pager, 4), CheckBox.class).setChecked(true); // X型题
		StubServerRule.await(() -> {
			try {
				return history(yh).getJSONArray("0").getJSONObject(0).getString("f_count").equals("1");
			} catch (Exception x) {
				return false;
			}
		});

		// The upload fails on the new exam, and again on a resumed one.
		StubServer.failNext("MNKS_uploadTopic");
		answer(pager, 0, 0);
		StubServerRule.awaitFailed("操作失败");
		Intent exam = new Intent().putExtra("examID", history(yh).getJSONArray("0").getJSONObject(0).getString("tempExamID"));
		ViewPager resumed = pager(Robolectric.buildActivity(MNKS_UnFinish.class, exam).setup().get());
		// Reset so the wait sees a new toast, not the earlier one.
		ShadowToast.reset();
		StubServer.failNext("MNKS_uploadTopic");
		answer(resumed, 1, 0);
		StubServerRule.awaitFailed("操作失败");
	}
}
