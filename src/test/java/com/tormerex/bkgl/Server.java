package com.tormerex.bkgl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import com.tormerex.R;
import com.tormerex.StubServerRule;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.base.MyApplication;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.bean.UserBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;

/** Test support for the bkgl and scj tests: calls into the stub server, a logged-in account, the home screen, view lookups. */
public class Server {

	/** Posts the name/value pairs to the url and returns the server's JSON answer. */
	public static JSONObject post(String url, String... nameValues) throws Exception {
		final AtomicReference<String> answer = new AtomicReference<String>();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		for (int i = 0; i < nameValues.length; i += 2)
			parameters.add(new RequestParameter(nameValues[i], nameValues[i + 1]));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(url, parameters, new RequestResultCallback() {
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

	/** Registers a new account on the server and makes it the app's logged-in user, with profession 1. */
	public static String login(String prefix) throws Exception {
		String account = prefix + System.nanoTime() % 1000000000;
		UserBean user = new UserBean();
		user.setYh_id(post(InterfaceUrl.URL_Register, "user.ACCOUNT", account, "user.PASSWORD", MD5.Md5("secret")).getString("yh_id"));
		user.setAccount(account);
		MyApplication.userInfo = user;
		MyApplication.profession_id = "1";
		return user.getYh_id();
	}

	/** Starts the app's home screen and chooses the first profession in its menu, as the user does. */
	public static SysMain home() {
		SysMain main = Robolectric.buildActivity(SysMain.class).setup().get();
		AdapterView<?> professions = main.findViewById(R.id.sysmain_professionList);
		StubServerRule.await(() -> professions.getAdapter() != null && professions.getAdapter().getCount() > 0);
		professions.performItemClick(professions.getAdapter().getView(0, null, professions), 0, 0);
		return main;
	}

	/** The texts of every TextView under root, one a line. */
	public static String texts(View root) {
		if (root instanceof TextView)
			return ((TextView) root).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				b.append(texts(((ViewGroup) root).getChildAt(i)));
		return b.toString();
	}

	/** The first view of the class under root (depth first), or null. */
	public static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null)
					return v;
			}
		return null;
	}
}
