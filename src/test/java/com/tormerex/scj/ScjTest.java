/*
 * Covers the collections screen and its four footer tabs: my topics, my notes, my strategies and
 * the error book. Tests seed the stub server through the other modules' endpoints by posting
 * directly, open a tab with tab() and a row with open(), then check both the screen and the
 * server's collection replies after collect, un-collect, edit and delete. The yh and scj fields
 * are shared: login() sets yh before every test, tab() replaces scj, and open() and errors() read
 * the started intent from scj, so a tab must be opened first. failing() is given an endpoint, an
 * activity, a button and the text expected when that endpoint fails, and runs ahead of the real
 * click on that button.
 */
package com.tormerex.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.scj.SCJ_Container;
import com.tormerex.activity.scj.SCJ_EditNote;
import com.tormerex.activity.scj.SCJ_ErrorTopicContainer;
import com.tormerex.activity.scj.SCJ_MyNoteContainer;
import com.tormerex.activity.scj.SCJ_MyStrategyDetails;
import com.tormerex.activity.scj.SCJ_MyTopicContainer;
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.UserBean;
import com.tormerex.stubserver.StubServer;

/** 收藏夹: each list shows what the other modules' endpoints put there. */
@RunWith(RobolectricTestRunner.class)
public class ScjTest {
	/**
	 * Set up once for every test here, so each test's login calls loginNew.
	 */
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	/**
	 * The logged-in user's id, sent as the yh_id of direct posts.
	 */
	private String yh;
	/**
	 * The container last built by tab() or a test; open() reads its started intents.
	 */
	private SCJ_Container scj;

	@Before
	public void login() throws Exception {
		yh = StubServerRule.loginNew("scj", false);
	}

	/** Opens 收藏夹 on the tab and waits for its list to fill. */
	private <T extends AdapterView<?>> T tab(String tag, int listId) {
		// Builds a new container each call, switches to the tab whose footer view has this tag,
		// and waits until the list shows at least one row, so a tab must be seeded first.
		scj = Robolectric.buildActivity(SCJ_Container.class).setup().get();
		scj.footerClick(scj.getWindow().getDecorView().findViewWithTag(tag));
		StubServerRule.await(() -> {
			AdapterView<?> l = scj.findViewById(listId);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		return scj.findViewById(listId);
	}

	/** Clicks the row and returns the activity the click started, built and resumed. */
	private <A extends Activity> A open(AdapterView<?> list, int position, Class<A> cls) {
		// The row's view is built with getView and passed in, with the position also used as the
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf(scj).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A volume key leaves the container open: only back pops its pages. */
	private static void volumeKey(Activity a) {
		// Only ACTION_DOWN is sent; the screen must not start finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(a.isFinishing());
	}

	/** Opens the error book's entry (its flat position below the group rows) and returns its screen. */
	private SCJ_ErrorTopicContainer errors(int group, int position) {
		ExpandableListView book = tab("errorTopic", R.id.scj_error_topic_listview);
		// The flat position counts group rows: with group 0 empty, rows are group 0 at 0, group 1
		// at 1, and its first child at 2, so errors(1, 2).
		book.performItemClick(book.getExpandableListAdapter().getChildView(group, 0, true, null, book), position, 0);
		return Robolectric.buildActivity(SCJ_ErrorTopicContainer.class, shadowOf(scj).getNextStartedActivity()).setup().get();
	}

	private Drawable.ConstantState icon(int id) {
		// Each getDrawable call gives a new object, but drawables from one resource share a
		// ConstantState, so that is what the tests compare.
		return scj.getResources().getDrawable(id, null).getConstantState();
	}

	@Test
	public void tabsSwitchWithTheirIcons() {
		UserBean user = MyApplication.userInfo;
		// Cleared to reach the login gate, then restored for the second tap.
		MyApplication.userInfo = null;
		SysMain main = StubServerRule.pickProfession(StubServerRule.home(), 0);
		main.findViewById(R.id.sysmain_scj).performClick();
		StubServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("upgrade") != null); // log in first
		MyApplication.userInfo = user;
		main.findViewById(R.id.sysmain_scj).performClick();
		// With a user, the second tap starts the container.
		scj = Robolectric.buildActivity(SCJ_Container.class, shadowOf(main).getNextStartedActivity()).setup().get();
		FrameLayout topic = scj.getWindow().getDecorView().findViewWithTag("myTopic"), note = scj.getWindow().getDecorView().findViewWithTag("myNote");
		note.performClick(); // android:onClick="footerClick"
		// The chosen tab turns white with its highlighted icon, while the other keeps its plain
		// one.
		assertEquals(Color.WHITE, ((ColorDrawable) note.getBackground()).getColor());
		assertEquals(icon(R.drawable.scj_mynote_h), note.getChildAt(0).getBackground().getConstantState());
		assertEquals(icon(R.drawable.scj_mytopic), topic.getChildAt(0).getBackground().getConstantState());
		// The topic list hides and the note list shows.
		StubServerRule.await(() -> !scj.findViewById(R.id.scj_mytopic_listview).isShown());
		assertTrue(scj.findViewById(R.id.scj_mynote_listview).isShown());
	}

	@Test
	public void myTopicsOpenTheCollectedGroupsUncollectAndCollect() throws Exception {
		// Seeds two chapter groups and one past-paper group; their rows show the module and its
		// count, 2 and 1.
		for (String g : new String[] { "1", "2" })
			StubServerRule.post(InterfaceUrl.URL_ZJLX_CollectZJLX, "storageTopic.TOPICGROUP_ID", g, "storageTopic.YH_ID", yh, "storageTopic.ZY_ID", "1");
		StubServerRule.post(InterfaceUrl.URL_ZTZC_CollectLNZT, "storageOverTopic.OVERTOPICGROUP_ID", "3", "storageOverTopic.YH_ID", yh, "storageOverTopic.ZY_ID", "1");
		ListView groups = tab("myTopic", R.id.scj_mytopic_listview);
		assertEquals("章节练习\n2\n", StubServerRule.texts(groups.getAdapter().getView(0, null, groups)));
		assertEquals("历年真题\n1\n", StubServerRule.texts(groups.getAdapter().getView(1, null, groups)));

		SCJ_MyTopicContainer c = open(groups, 0, SCJ_MyTopicContainer.class);
		ListView topics = c.findViewById(R.id.scj_mytopic_topic_listview);
		topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1); // the 2nd group opens on itself
		StubServerRule.await(() -> c.findViewById(R.id.scj_topic_ViewPager) != null);
		ViewPager pages = c.findViewById(R.id.scj_topic_ViewPager);
		// The pager holds both collected groups and opens on the clicked one, page 1.
		StubServerRule.await(() -> pages.getAdapter().getCount() == 2);
		String page = StubServerRule.texts(pages);
		assertTrue(page, page.contains("慢性阻塞性肺疾病最主要的病因是") && page.contains("答案：A") && page.contains("解析：吸烟是慢阻肺最重要的环境发病因素。"));
		assertEquals(1, pages.getCurrentItem());
		click(c, R.id.scj_lastTopic);
		assertEquals(0, pages.getCurrentItem());
		click(c, R.id.scj_nextTopic);
		assertEquals(1, pages.getCurrentItem());

		StubServerRule.failing("ZJLX_unCollectZJLX", c, R.id.scj_quxiaoshoucang, "取消收藏失败");
		click(c, R.id.scj_quxiaoshoucang);
		StubServerRule.awaitToast("取消收藏成功");
		// After un-collect only group "1" remains.
		JSONObject left = StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0);
		assertEquals(1, left.getJSONArray("grouplist").length());
		assertEquals("1", left.getJSONArray("grouplist").getJSONObject(0).getString("tmz_id")); // the 2nd is the one removed
		StubServerRule.failing("ZJLX_CollectZJLX", c, R.id.scj_shoucang, "收藏失败");
		click(c, R.id.scj_shoucang);
		StubServerRule.awaitToast("收藏成功");
		assertEquals(View.VISIBLE, c.findViewById(R.id.scj_quxiaoshoucang).getVisibility());
	}

	@Test
	public void pastPaperGroupsUncollectThroughTheirOwnUrl() throws Exception {
		// Only a past-paper group is seeded, so it is row 0.
		StubServerRule.post(InterfaceUrl.URL_ZTZC_CollectLNZT, "storageOverTopic.OVERTOPICGROUP_ID", "3", "storageOverTopic.YH_ID", yh, "storageOverTopic.ZY_ID", "1");
		ListView groups = tab("myTopic", R.id.scj_mytopic_listview);
		SCJ_MyTopicContainer c = open(groups, 0, SCJ_MyTopicContainer.class);
		volumeKey(c);
		// That row's screen is opened with type "1".
		assertEquals("1", c.getIntent().getStringExtra("type"));
		ListView topics = c.findViewById(R.id.scj_mytopic_topic_listview);
		topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
		StubServerRule.await(() -> c.findViewById(R.id.scj_quxiaoshoucang) != null);
		StubServerRule.failing("ZTZC_unCollectLNZT", c, R.id.scj_quxiaoshoucang, "取消收藏失败");
		click(c, R.id.scj_quxiaoshoucang);
		StubServerRule.awaitToast("取消收藏成功");
		// Un-collecting through the past-paper endpoint leaves no collected groups.
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").length());
		StubServerRule.failing("ZTZC_CollectLNZT", c, R.id.scj_shoucang, "收藏失败");
	}

	@Test
	public void myNotesPageEditTheOwnNoteUncollectAndCollect() throws Exception {
		// Seeds two notes of one chapter; the row shows its title and 2.
		for (String bj : new String[] { "1", "2" })
			StubServerRule.post(InterfaceUrl.URL_FXBJ_CollectNote, "storageNote.NOTE_ID", bj, "storageNote.YH_ID", yh, "storageNote.ZY_ID", "1");
		ListView groups = tab("myNote", R.id.scj_mynote_listview);
		assertEquals("慢性阻塞性肺疾病\n2\n", StubServerRule.texts(groups.getAdapter().getView(0, null, groups)));

		SCJ_MyNoteContainer c = open(groups, 0, SCJ_MyNoteContainer.class);
		volumeKey(c);
		ListView notes = c.findViewById(R.id.scj_mynote_note_listview);
		notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
		StubServerRule.await(() -> c.findViewById(R.id.scj_topic_ViewPager) != null);
		ViewPager pages = c.findViewById(R.id.scj_topic_ViewPager);
		StubServerRule.await(() -> pages.getAdapter().getCount() == 2);
		assertTrue(StubServerRule.texts(pages).contains("慢阻肺的概念"));
		click(c, R.id.scj_nextTopic);
		assertEquals(1, pages.getCurrentItem());
		click(c, R.id.scj_lastTopic);

		click(c, R.id.scj_edit);
		// The own-note field is found by page text, not by child index.
		EditText own = null;
		for (int i = 0; i < pages.getChildCount(); i++)
			if (StubServerRule.texts(pages.getChildAt(i)).startsWith("慢阻肺的概念"))
				own = pages.getChildAt(i).findViewById(R.id.scj_note_customNote);
		own.setText("记住：持续气流受限");
		shadowOf((Activity) own.getContext()).setCurrentFocus(own); // Robolectric's getCurrentFocus() answers only what is set
		StubServerRule.failing("FXBJ_addCustomNote", c, R.id.scj_save, "自定义笔记失败");
		click(c, R.id.scj_edit);
		click(c, R.id.scj_save);
		StubServerRule.awaitToast("新增自定义笔记成功");
		// The saved text comes back in the server's note list.
		JSONObject saved = StubServerRule.post(InterfaceUrl.URL_SCJ_getNote, "yh_id", yh, "zy_id", "1").getJSONArray("note").getJSONObject(0)
				.getJSONArray("notelist").getJSONObject(0);
		assertEquals("记住：持续气流受限", saved.getString("zdybj_nr"));
		// The note now has its own text, so saving again goes to the update endpoint.
		click(c, R.id.scj_edit);
		StubServerRule.failing("FXBJ_updateCustomNote", c, R.id.scj_save, "自定义笔记失败");

		StubServerRule.failing("FXBJ_unCollectNote", c, R.id.scj_quxiaoshoucang, "取消收藏失败");
		click(c, R.id.scj_quxiaoshoucang);
		StubServerRule.awaitToast("取消收藏成功");
		StubServerRule.failing("FXBJ_CollectNote", c, R.id.scj_shoucang, "收藏失败");
		click(c, R.id.scj_shoucang);
		StubServerRule.awaitToast("收藏成功");
	}

	@Test
	public void myStrategiesShowTheBodyUncollectAndCollect() throws Exception {
		// Seeds strategy "2" as the only collected one.
		StubServerRule.post(InterfaceUrl.URL_Collect, "storageStrategy.STRATEGY_ID", "2", "storageStrategy.YH_ID", yh, "storageStrategy.ZY_ID", "1");
		ListView list = tab("myStrategy", R.id.scj_mystrategy_listview);
		SCJ_MyStrategyDetails d = open(list, 0, SCJ_MyStrategyDetails.class);
		assertTrue(StubServerRule.texts(d.findViewById(R.id.scj_strategy_nr)).contains("呼吸、循环、消化系统疾病"));
		// The strategy screen's failures all read "操作失败".
		StubServerRule.failing("UnCollect", d, R.id.scj_quxiaoshoucang, "操作失败");
		click(d, R.id.scj_quxiaoshoucang);
		StubServerRule.awaitToast("取消收藏成功");
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_SCJ_getStrategy, "yh_id", yh, "zy_id", "1").getJSONArray("strategy").length());
		StubServerRule.failing("Collect", d, R.id.scj_shoucang, "操作失败");
		click(d, R.id.scj_shoucang);
		StubServerRule.awaitToast("收藏成功");
	}

	@Test
	public void errorBookShowsTheWrongAnswersAndRemovesThem() throws Exception {
		StubServerRule.post(InterfaceUrl.URL_MNKS_collectErrorTopic, "yh_id", yh, "zy_id", "1", "content", "1,101,1012@1,102,1022");
		SCJ_ErrorTopicContainer c = errors(0, 1); // the only 模拟考试 entry, below its group row
		ExpandableListView book = scj.findViewById(R.id.scj_error_topic_listview);
		// The book shows two groups and one entry in the first.
		assertEquals(2, book.getExpandableListAdapter().getGroupCount());
		assertEquals(1, book.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("1", c.getIntent().getStringExtra("type"));
		volumeKey(c);
		ViewPager pages = c.findViewById(R.id.scj_topic_ViewPager);
		assertEquals(1, pages.getAdapter().getCount()); // topic 102 was answered right: not in the book
		assertTrue(StubServerRule.texts(pages).contains("慢性阻塞性肺疾病最主要的病因是"));

		StubServerRule.failing("ZJLX_CollectZJLX", c, R.id.scj_shoucang, "收藏失败");
		click(c, R.id.scj_shoucang); // collect the group, as 章节练习 collects it
		StubServerRule.awaitToast("收藏成功");
		assertEquals("章节练习", StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0).getString("name"));
		StubServerRule.failing("SCJ_deleteErrorTopic", c, R.id.scj_quxiaoshoucang, "取消收藏失败");
		click(c, R.id.scj_quxiaoshoucang); // remove its wrong answers
		// Removing the wrong answers closes the screen.
		StubServerRule.await(c::isFinishing);
		assertEquals(0, StubServerRule.post(InterfaceUrl.URL_SCJ_getErrorTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").length());
	}

	@Test
	public void pastPaperErrorsCollectAsPastPapersAndSayWhenARequestFails() throws Exception {
		// Seeded through the past-paper endpoint, so its entry sits in group 1.
		StubServerRule.post(InterfaceUrl.URL_ZTZC_collectErrorTopic, "yh_id", yh, "zy_id", "1", "content", "1,101,1012");
		SCJ_ErrorTopicContainer c = errors(1, 2); // the only 真题自测 entry, below both group rows
		// Past-paper errors open with type "2" and collect as 历年真题.
		assertEquals("2", c.getIntent().getStringExtra("type"));
		StubServerRule.failing("ZTZC_CollectLNZT", c, R.id.scj_shoucang, "收藏失败");
		click(c, R.id.scj_shoucang);
		StubServerRule.awaitToast("收藏成功");
		assertEquals("历年真题", StubServerRule.post(InterfaceUrl.URL_SCJ_getTopic, "yh_id", yh, "zy_id", "1").getJSONArray("topiclist").getJSONObject(0).getString("name"));
		StubServerRule.failing("SCJ_deleteErrorOverTopic", c, R.id.scj_quxiaoshoucang, "取消收藏失败");
	}

	@Test
	public void failedListsTellSoAndCloseTheLoadingDialog() {
		// All four list endpoints fail on their next call.
		StubServer.failNext("SCJ_getTopic", "SCJ_getNote", "SCJ_getStrategy", "SCJ_getErrorTopic");
		scj = Robolectric.buildActivity(SCJ_Container.class).setup().get(); // 我的题目 loads first
		StubServerRule.awaitFailed("加载失败，请重试");
		for (String tag : new String[] { "myNote", "myStrategy", "errorTopic" }) {
			// Reset so each tab's failure toast is a new one.
			ShadowToast.reset();
			scj.footerClick(scj.getWindow().getDecorView().findViewWithTag(tag));
			StubServerRule.awaitFailed("加载失败，请重试");
		}
	}

	@Test
	public void editNoteSaysWhenSavingFails() {
		// The note is built here with no server row behind it.
		SCJ_NoteBean note = new SCJ_NoteBean();
		note.setBj_id("1");
		note.setBj_bt("慢阻肺的概念");
		note.setZdybj_nr("");
		for (String id : new String[] { "-1", "1" }) { // a new own note, then one to update
			ShadowToast.reset();
			note.setZdybj_id(id);
			SCJ_EditNote e = Robolectric.buildActivity(SCJ_EditNote.class, new Intent().putExtra("note", note)).setup().get();
			// Id "-1" saves through the add endpoint, any other id through update.
			StubServerRule.failing(id.equals("-1") ? "FXBJ_addCustomNote" : "FXBJ_updateCustomNote", e, R.id.fxbj_editnote_saveBtn, "自定义笔记失败");
		}
	}
}
