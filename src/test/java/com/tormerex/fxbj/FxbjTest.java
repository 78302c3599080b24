/*
 * Exercises the 复习笔记 screen FXBJ_Container against the stub server. It covers the expandable
 * subject tree, the note pager a leaf opens, collecting and uncollecting a note, the user's own
 * note, and failures injected with StubServer.failNext. Every test first chooses a profession and
 * builds a fresh container. Helpers such as openTree, click, login, awaitToast and awaitFailed
 * come from the static import of StubServerRule.
 */
package com.tormerex.fxbj;

import static com.tormerex.StubServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.fxbj.FXBJ_Container;
import com.tormerex.activity.fxbj.FXBJ_Note_Adapter;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.stubserver.StubServer;

/** 复习笔记: the tree, a knowledge point's notes by ten behind the purchase check, collecting a note, one's own note. */
@RunWith(RobolectricTestRunner.class)
public class FxbjTest {
	@ClassRule
	public static StubServerRule server = new StubServerRule();

	/**
	 * The container under test: setUp builds it, and the first test replaces it with one opened
	 * from SysMain's tile.
	 */
	FXBJ_Container a;

	@Before
	public void setUp() {
		choseProfession();
		a = Robolectric.buildActivity(FXBJ_Container.class).setup().get();
	}

	/**
	 * Waits until the note pager's adapter holds exactly count pages, then returns the pager; an
	 * exact count also catches extra pages that should not have loaded.
	 */
	ViewPager notes(int count) {
		ViewPager vp = (ViewPager) a.findViewById(R.id.fxbj_note_ViewPager);
		StubServerRule.await(() -> vp.getAdapter().getCount() == count);
		return vp;
	}

	@Test
	public void theTreeExpandsFoldsAndALeafOpensItsNotes() {
		// Replaces the container built in setUp with one reached from the home screen tile, so
		// that path is covered too.
		a = openTile(Robolectric.buildActivity(SysMain.class).setup().get(), "fxbj", FXBJ_Container.class);
		ListView lv = (ListView) a.findViewById(R.id.fxbj_list_listview);
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理");
		// Expanding the subject and one chapter gives 6 rows, and the indents rise by 40 per
		// level: 12, 52, 92.
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals(12, indent(lv, 0)); // the subject, then one step in for each level
		assertEquals(52, indent(lv, 1));
		assertEquals(92, indent(lv, 2));
		// Opening the subject again folds it, leaving 2 rows.
		openTree(a, "内科护理学");
		assertEquals(2, lv.getAdapter().getCount());
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "支气管哮喘");
		// A leaf opens its notes, 2 for 支气管哮喘, and the header takes the leaf's name.
		notes(2);
		assertEquals("支气管哮喘", header(a));
	}

	/**
	 * Reads the left padding of a row's title, which grows with the row's depth in the tree.
	 */
	static int indent(ListView lv, int row) {
		return lv.getAdapter().getView(row, null, lv).findViewById(R.id.title_tv).getPaddingLeft();
	}

	@Test
	public void notesComeByTenAndMoreOnlyForAMember() throws Exception {
		login("fxbj_member");
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "慢性阻塞性肺疾病");
		ViewPager vp = notes(10);
		click(a, R.id.fxbj_note_next);
		assertEquals(1, vp.getCurrentItem());
		click(a, R.id.fxbj_note_last);
		assertEquals(0, vp.getCurrentItem());
		// Item 8 is near the end of the first ten; after the looper runs its queued tasks there
		// are still 10 pages, because the user is not a member.
		vp.setCurrentItem(8);
		ShadowLooper.idleMainLooper();
		assertEquals(10, vp.getAdapter().getCount());

		StubServer.grantMembership("fxbj_member", "1", 30);
		// After the grant, refreshAuth updates the membership state, so reaching item 9 loads the
		// rest, 12 pages in all.
		refreshAuth();
		vp.setCurrentItem(9);
		notes(12);
	}

	@Test
	public void aCollectedNoteShowsInMyNotesUntilUncollected() throws Exception {
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "支气管哮喘");
		notes(2);
		click(a, R.id.fxbj_note_shoucang);
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("upgrade"));// 登录后才可以收藏

		String yh = login("fxbj_collect");
		click(a, R.id.fxbj_note_shoucang);
		awaitToast("收藏成功");
		assertEquals(View.VISIBLE, a.findViewById(R.id.fxbj_note_quxiaoshoucang).getVisibility());
		// The check reads the server's answer to URL_SCJ_getNote for this user and profession 1,
		// not the screen.
		assertTrue(post(InterfaceUrl.URL_SCJ_getNote, "yh_id", yh, "zy_id", "1").toString().contains("哮喘的临床表现"));

		click(a, R.id.fxbj_note_quxiaoshoucang);
		awaitToast("取消收藏成功");
		assertFalse(post(InterfaceUrl.URL_SCJ_getNote, "yh_id", yh, "zy_id", "1").toString().contains("哮喘的临床表现"));
	}

	@Test
	public void ownNoteIsAddedThenUpdatedAndThereWhenThePageLoadsAgain() throws Exception {
		String yh = login("fxbj_own");
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "支气管哮喘");
		ViewPager vp = notes(2);
		// The own-note field lives in the first page view of the adapter's mListViews; the edit
		// button must enable it before text can be typed.
		EditText et = (EditText) ((FXBJ_Note_Adapter) vp.getAdapter()).mListViews.get(0).findViewById(R.id.fxbj_note_customNote);
		click(a, R.id.fxbj_note_edit);
		assertTrue(et.isEnabled());
		et.setText("先用沙丁胺醇");
		click(a, R.id.fxbj_note_save);
		awaitToast("新增自定义笔记成功");
		click(a, R.id.fxbj_note_edit);
		et.setText("吸入激素控制炎症");
		click(a, R.id.fxbj_note_save);
		// The first save adds the note and the second updates it, so the two toasts differ.
		awaitToast("更新自定义笔记成功");
		click(a, R.id.fxbj_note_shoucang);
		awaitToast("收藏成功");
		// Collecting after the update shows that the collected note carries the own-note text.
		assertTrue(post(InterfaceUrl.URL_SCJ_getNote, "yh_id", yh, "zy_id", "1").toString().contains("吸入激素控制炎症"));

		click(a, R.id.global_backLinear);
		// Going back and opening the leaf again reloads the notes, and the field must show the
		// saved text.
		openTree(a, "支气管哮喘");
		vp = notes(2);
		et = (EditText) ((FXBJ_Note_Adapter) vp.getAdapter()).mListViews.get(0).findViewById(R.id.fxbj_note_customNote);
		assertEquals("吸入激素控制炎症", et.getText().toString());
	}

	@Test
	public void aFailedTreeOrNoteListTellsSoAndClosesTheLoadingDialog() {
		ListView lv = (ListView) a.findViewById(R.id.fxbj_list_listview);
		// Waits for the first container's tree before failing the tree request of a second
		// container, so the failure cannot hit a's own request.
		StubServerRule.await(() -> lv.getAdapter() != null);
		StubServer.failNext("FXBJ_getMenuList");
		Robolectric.buildActivity(FXBJ_Container.class).setup();
		awaitFailed("加载失败，请重试");
		// Clears the toast so the next awaitFailed needs a new one.
		ShadowToast.reset();
		StubServer.failNext("FXBJ_NoteList");
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "支气管哮喘");
		awaitFailed("加载失败，请重试");
		// With no notes loaded, collecting has nothing to act on and must not open a loading
		// dialog.
		click(a, R.id.fxbj_note_shoucang); // no note to collect: nothing happens
		assertFalse(loading());
	}

	@Test
	public void aFailedCollectOrOwnNoteSaysSoAndClosesTheDialog() throws Exception {
		login("fxbj_fail");
		openTree(a, "内科护理学", "呼吸系统疾病病人的护理", "支气管哮喘");
		notes(2);
		// The plain click after the failed collect succeeds, so a failure leaves the button
		// usable.
		failing("FXBJ_CollectNote", a, R.id.fxbj_note_shoucang, "收藏失败");
		click(a, R.id.fxbj_note_shoucang);
		awaitToast("收藏成功");
		failing("FXBJ_unCollectNote", a, R.id.fxbj_note_quxiaoshoucang, "取消收藏失败");

		// The own-note save fails once as an add and once as an update; the successful add in
		// between makes the later save an update.
		StubServer.failNext("FXBJ_addCustomNote");
		click(a, R.id.fxbj_note_edit);
		click(a, R.id.fxbj_note_save);
		awaitFailed("自定义笔记失败");
		click(a, R.id.fxbj_note_edit);
		click(a, R.id.fxbj_note_save);
		awaitToast("新增自定义笔记成功");
		StubServer.failNext("FXBJ_updateCustomNote");
		click(a, R.id.fxbj_note_edit);
		click(a, R.id.fxbj_note_save);
		awaitFailed("自定义笔记失败");
	}
}
