package com.tormerex.fxbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.UserBean;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

/** What the fxbj and zjlx tests share: the profession, an account, a request to the server, a walk down the tree. */
public class FxbjTestSupport {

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

	/** Starts SysMain, taps its tile with the tag, and starts the screen that the tile opens. */
	public static <T extends Activity> T fromSysMain(String tag, Class<T> container) {
		SysMain m = Robolectric.buildActivity(SysMain.class).setup().get();
		m.onClickListener(m.getWindow().getDecorView().findViewWithTag(tag));
		Intent started = Shadows.shadowOf(m).getNextStartedActivity();
		assertEquals(container.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(container, started).setup().get();
	}

	/** Registers the account and logs it in as Login does; waits for GetAuth. */
	public static String login(String account) throws Exception {
		post(InterfaceUrl.URL_Register, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		JSONObject j = post(InterfaceUrl.URL_Login, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("pw"));
		UserBean u = new UserBean();
		u.setYh_id(j.getString("yh_id"));
		u.setAccount(account);
		u.setSessionID(j.getString("login_id"));
		MyApplication.userInfo = u;
		refreshAuth();
		return u.getYh_id();
	}

	public static void refreshAuth() {
		GetAuth.authType = GetAuth.Auth.NO_LOGIN;
		GetAuth.getAuth(MyApplication.userInfo.getYh_id(), MyApplication.profession_id);
		StubServerRule.await(() -> GetAuth.authType != GetAuth.Auth.NO_LOGIN);
	}

	/** A POST to the server with name/value pairs, its answer as an object. */
	public static JSONObject post(String url, String... nv) throws Exception {
		final AtomicReference<String> answer = new AtomicReference<String>();
		List<RequestParameter> ps = new ArrayList<RequestParameter>();
		for (int i = 0; i < nv.length; i += 2)
			ps.add(new RequestParameter(nv[i], nv[i + 1]));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(url, ps, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				answer.set(result);
			}

			@Override
			public void onFail(Exception e) {
				answer.set(e.toString());
			}
		}));
		StubServerRule.await(() -> answer.get() != null);
		return new JSONObject(answer.get());
	}

	/** Clicks the rows of the tree by their names, subject, chapter, knowledge point. */
	public static void openTree(Activity a, String... names) {
		ListView lv = (ListView) a.findViewById(R.id.fxbj_list_listview);
		StubServerRule.await(() -> lv.getAdapter() != null);
		for (String name : names) {
			int pos = row(lv, name);
			assertTrue(name, pos >= 0);
			lv.performItemClick(null, pos, 0);
			ShadowLooper.idleMainLooper();
		}
	}

	public static int row(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((FXBJ_Menu) lv.getAdapter().getItem(i)).getMenu_mc().equals(name))
				return i;
		return -1;
	}

	public static String header(Activity a) {
		return ((TextView) a.findViewById(R.id.header_name)).getText().toString();
	}

	public static void awaitToast(String text) {
		StubServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
