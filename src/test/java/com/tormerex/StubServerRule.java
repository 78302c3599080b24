package com.tormerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.UserBean;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.stubserver.StubServer;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

/**
 * Test support: starts the stub server (stubs/server) once per JVM on the port the app uses (System property
 * tormerex.port, default 8090), as a @Rule/@ClassRule or through start(); await() waits for the app's async HTTP.
 * The static helpers are what the tests share: requests to the server, accounts, the app's state, SysMain and its
 * tiles, the fxbj/zjlx tree, the ztzc/kqcc exam, and finding views, texts and toasts.
 */
public class StubServerRule extends ExternalResource {

	/**
	 * Must be the port the app's ServletUrl points at; it can be overridden with -Dtormerex.port.
	 */
	public static final int PORT = Integer.getInteger("tormerex.port", 8090);

	/** Starts the server, with no request set to fail (see StubServer.failNext). */
	public static void start() {
		StubServer.start(PORT);
		StubServer.failNext();
	}

	@Override
	protected void before() {
		start();
	}

	/** Runs the main looper and sleeps a little, until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check so callbacks posted by the request threads run
			// and can make the condition true. Polling every 20 ms gives about 500 tries before
			// the 10 s limit.
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// ---------------------------------------------------------------- the server, accounts, the app's state

	/** Posts the name/value pairs to the url through the app's AsyncHttpPost and returns the server's JSON answer. */
	public static JSONObject post(String url, String... nameValues) throws Exception {
		final AtomicReference<String> answer = new AtomicReference<String>();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// nameValues must come in name/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValues.length; i += 2)
			parameters.add(new RequestParameter(nameValues[i], nameValues[i + 1]));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(url, parameters, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				answer.set(result);
			}

			@Override
			public void onFail(Exception e) {
				// A failure is stored as the exception text, which is not JSON. The parse below
				// then throws and the test fails at that point.
				answer.set(e.toString());
			}
		}));
		await(() -> answer.get() != null);
		return new JSONObject(answer.get());
	}

	/**
	 * Registers the account (password "pw") on the server and logs it in as Login does: MyApplication.userInfo from the
	 * server's answer, logged in without auth, and with a profession chosen the auth from the server (waited for).
	 * Returns the yh_id.
	 */
	public static String login(String account) throws Exception {
		post(InterfaceUrl.URL_Register, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		JSONObject o = post(InterfaceUrl.URL_Login, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		assertTrue(o.getBoolean("success"));
		UserBean u = new UserBean();
		u.setYh_id(o.getString("yh_id"));
		u.setAccount(o.getString("account"));
		u.setUsername(o.getString("username"));
		u.setEmail(o.getString("email"));
		u.setPhone_num(o.getString("phone_num"));
		u.setSessionID(o.getString("login_id"));
		u.setPlatform(o.getString("platform"));
		MyApplication.userInfo = u;
		GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;
		// Auth is only requested with a profession chosen; without one the state stays logged in
		// without auth.
		if (MyApplication.profession_id != null && !MyApplication.profession_id.equals(""))
			refreshAuth();
		return u.getYh_id();
	}

	/** Logs a new account (the prefix and a number) in, in profession 1, a member of it for 30 days when asked; its yh_id. */
	public static String loginNew(String prefix, boolean member) throws Exception {
		MyApplication.profession_id = "1";
		// The nanoTime remainder, up to nine digits, gives each run a new account on the shared
		// server, for example "fx123456789".
		String yh = login(prefix + System.nanoTime() % 1000000000);
		if (member) {
			// Membership is granted on the server first so the refreshed auth can see it.
			StubServer.grantMembership(MyApplication.userInfo.getAccount(), "1", 30);
			refreshAuth();
		}
		assertEquals(member ? GetAuth.Auth.LOGIN_AUTH : GetAuth.Auth.LOGIN_NO_AUTH, GetAuth.authType);
		return yh;
	}

	/** Asks the server again for the logged-in user's auth in the chosen profession, and waits for the answer. */
	public static void refreshAuth() {
		// Set to NO_LOGIN first so the await below can tell when the new answer has arrived.
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
		GetAuth.getAuth(MyApplication.userInfo.getYh_id(), MyApplication.profession_id);
		await(() -> GetAuth.authType != GetAuth.Auth.NO_LOGIN);
	}

	/** A clean app state: logged out, no profession, no version, no articles. */
	public static void reset() {
		start();
		MyApplication.userInfo = null;
		MyApplication.profession_id = "";
		MyApplication.isLogining = false;
		MyApplication.appVersion = null;
		MyApplication.sysmain_bkgl = new ArrayList<BKGL_Bean>();
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
	}

	/** The profession 1 chosen, as SysMain leaves it; logged out. */
	public static void choseProfession() {
		MyApplication.profession_id = "1";
		MyApplication.userInfo = null;
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
		SharedPrenfenceUtil sp = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
		sp.putStringValue("profession_id", "1");
		sp.putStringValue("profession_name", "护士资格");
		sp.commit();
	}

	// ---------------------------------------------------------------- SysMain and the modules' screens

	/** SysMain started as the launcher does, once the server's professions are in its menu. */
	public static SysMain home() {
		SysMain main = Robolectric.buildActivity(SysMain.class).setup().get();
		AdapterView<?> professions = main.findViewById(R.id.sysmain_professionList);
		// The profession list is filled asynchronously from the server's answer.
		await(() -> professions.getAdapter() != null && professions.getAdapter().getCount() > 0);
		return main;
	}

	/** Chooses the profession at the position in SysMain's menu, as the user does; returns SysMain. */
	public static SysMain pickProfession(SysMain main, int position) {
		((AdapterView<?>) main.findViewById(R.id.sysmain_professionList)).performItemClick(null, position, position);
		return main;
	}

	/** Taps SysMain's tile with the tag and starts the screen that the tile opens, which must be of the class. */
	public static <T extends Activity> T openTile(SysMain main, String tag, Class<T> screen) {
		main.onClickListener(main.getWindow().getDecorView().findViewWithTag(tag));
		Intent started = shadowOf(main).getNextStartedActivity();
		// Fails here if the tile opens a different screen than expected.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Clicks the rows of the fxbj/zjlx tree by their names, subject, chapter, knowledge point. */
	public static void openTree(Activity a, String... names) {
		ListView lv = (ListView) a.findViewById(R.id.fxbj_list_listview);
		await(() -> lv.getAdapter() != null);
		for (String name : names) {
			int pos = row(lv, name);
			assertTrue(name, pos >= 0);
			// A click may expand a row and shift the rows after it, so each name's position is
			// looked up again after idling.
			lv.performItemClick(null, pos, 0);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The position of the tree's row with the name, or -1. */
	public static int row(ListView lv, String name) {
		// Assumes every adapter item is an FXBJ_Menu and every name is non-null.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((FXBJ_Menu) lv.getAdapter().getItem(i)).getMenu_mc().equals(name))
				return i;
		return -1;
	}

	/** SysMain's tile, profession 1, then the ztzc/kqcc list's unit (group, child); waits for the unit's first pages. */
	public static <A extends Activity> A openUnit(String tile, Class<A> container, int listId, int group, int child) {
		A c = openTile(pickProfession(home(), 0), tile, container); // profession 1
		ExpandableListView list = c.findViewById(listId);
		await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		// Converts the packed child position into the flat row index that performItemClick
		// expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		await(() -> c.findViewById(R.id.ztzc_topic_ViewPager) != null && pager(c).getAdapter().getCount() > 0);
		return c;
	}

	/** The ztzc/kqcc exam's pager. */
	public static ViewPager pager(Activity c) {
		return c.findViewById(R.id.ztzc_topic_ViewPager);
	}

	/** The ztzc/kqcc pager item's page: the decor view of its embedded activity. */
	@SuppressWarnings("unchecked")
	public static View page(Activity c, int index) throws Exception {
		Object adapter = pager(c).getAdapter();
		// Reads the adapter's public mListViews field by reflection, so renaming that field breaks
		// this helper.
		return ((List<View>) adapter.getClass().getField("mListViews").get(adapter)).get(index);
	}

	/** Checks the option (0-based) of the ztzc/kqcc page's first topic. */
	public static void answer(Activity c, int index, int option) throws Exception {
		// option indexes the group's children in display order, counting from 0.
		RadioGroup g = find(page(c, index), RadioGroup.class);
		((RadioButton) g.getChildAt(option)).setChecked(true);
	}

	/** Clicks the OK button of the latest RootBaseAlertDialog. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
	}

	/** Checks the latest dialog's question, clicks its OK button and runs the main looper. */
	public static void ok(String content) {
		assertEquals(content, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
		confirm();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the cancel button of the latest dialog, once it is shown. */
	public static void cancel() {
		ShadowLooper.idleMainLooper();
		// Idling first lets a dialog posted by the last action appear.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The background colour of an answer card's or result grid's cell. */
	public static int colour(AdapterView<?> grid, int position) {
		View cell = grid.getAdapter().getView(position, null, (ViewGroup) grid);
		// Works only while the cell's background is a plain ColorDrawable.
		return ((ColorDrawable) cell.findViewById(R.id.datikabtn).getBackground()).getColor();
	}

	// ---------------------------------------------------------------- views, texts, toasts

	/** Clicks the activity's view and runs the main looper. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Whether a loading dialog (LoadingDialog or ProgressDialog) is still shown. */
	public static boolean loading() {
		// The shadow list can still hold dialogs that were closed, so each one is checked with
		// isShowing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if ((d instanceof LoadingDialog || d instanceof ProgressDialog) && d.isShowing())
				return true;
		return false;
	}

	/** Waits for a failed request's end: no loading dialog left, and the toast with the text the latest. */
	public static void awaitFailed(String toast) {
		await(() -> !loading() && toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The request of the action fails: clicking the activity's view says so with the text and closes its dialog. */
	public static void failing(String action, Activity a, int id, String text) {
		// The failure is set before the click so that the request made by the click is the one
		// that fails.
		StubServer.failNext(action);
		click(a, id);
		awaitFailed(text);
	}

	/** Waits for the toast with the text to be the latest. */
	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts of every TextView under root, one a line. */
	public static String texts(View root) {
		// Buttons and other TextView subclasses count as texts and are not searched further.
		if (root instanceof TextView)
			return ((TextView) root).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				b.append(texts(((ViewGroup) root).getChildAt(i)));
		return b.toString();
	}

	/** The text of the TextView with the id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the activity's header. */
	public static String header(Activity a) {
		return ((TextView) a.findViewById(R.id.header_name)).getText().toString();
	}

	/** The first view of the class under root (depth first), or null. */
	public static <T extends View> T find(View root, Class<T> cls) {
		return find(root, cls, v -> true);
	}

	/** The first view of the class under root (depth first) that the test accepts, or null. */
	public static <T extends View> T find(View root, Class<T> cls, Predicate<? super T> test) {
		// root itself is tested first, so find can return root.
		if (cls.isInstance(root) && test.test(cls.cast(root)))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls, test);
				if (v != null)
					return v;
			}
		return null;
	}
}
