/*
 * Host stand-in: the app's start on these machines. Robolectric is the host: this starts the stub server, launches
 * SysMain as Android would, waits for the server's answers and prints what the home screen and its menu show.
 * Run: mvn -q test -Dtest=com.tormerex.host.Launcher (see README).
 */
package com.tormerex.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		StubServer.start(Integer.getInteger("tormerex.port", 8090));
		SysMain main = Robolectric.buildActivity(SysMain.class).setup().get();
		AdapterView<?> professions = (AdapterView<?>) main.findViewById(R.id.sysmain_professionList);
		for (int i = 0; i < 100 && (professions.getAdapter() == null || professions.getAdapter().getCount() == 0); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("==== SysMain ====");
		print(main.getWindow().getDecorView(), "");
		main.findViewById(R.id.sysmain_professionName).performClick();
		System.out.println("==== SysMain, menu open ====");
		print(professions.getRootView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getTag() instanceof String) {
			System.out.println(indent + "[" + view.getTag() + "]");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  - ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
