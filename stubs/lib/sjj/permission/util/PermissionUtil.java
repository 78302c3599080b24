/*
 * Stands in for sjj.permission.util.PermissionUtil of SJJ's runtime-permission helper, which no registry serves.
 * Only what SysMain.requestPermission uses: permissions already held are reported granted at once; the others are
 * asked for through a headless fragment, which reports each answer to the callback.
 */
package sjj.permission.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import sjj.permission.PermissionCallback;
import sjj.permission.model.Permission;

public class PermissionUtil {

	public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
		List<String> ask = new ArrayList<String>();
		for (String name : permissions) {
			if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
				callback.onGranted(new Permission(name));
			} else {
				ask.add(name);
			}
		}
		if (!ask.isEmpty()) {
			RequestFragment fragment = new RequestFragment();
			fragment.permissions = ask.toArray(new String[ask.size()]);
			fragment.callback = callback;
			activity.getFragmentManager().beginTransaction().add(fragment, "sjj.permission").commit();
		}
	}

	public static class RequestFragment extends Fragment {
		String[] permissions;
		PermissionCallback callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (permissions == null) {
				getFragmentManager().beginTransaction().remove(this).commit();
			} else {
				requestPermissions(permissions, 1);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
			for (int i = 0; i < names.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					callback.onGranted(new Permission(names[i]));
				} else {
					callback.onDenied(new Permission(names[i]));
				}
			}
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}
}
