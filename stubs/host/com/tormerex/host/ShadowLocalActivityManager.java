/*
 * Host stand-in: Robolectric 4.18.1 can't run LocalActivityManager (ActivityThread.startActivityNow is not supported
 * there). This shadow does the host's part for the pages that embed activities: each started activity is built by
 * Robolectric, kept under its id, and its Window is handed back, as on a device.
 */
package com.tormerex.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Activity activity = Robolectric.buildActivity(loadClass(intent), intent)
				.create().start().postCreate(null).resume().get();
		activities.put(id, activity);
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
