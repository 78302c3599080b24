/*
 * Stands in for sjj.permission.PermissionCallback of SJJ's runtime-permission helper, which no registry serves.
 * Only what SysMain.requestPermission uses.
 */
package sjj.permission;

import sjj.permission.model.Permission;

public interface PermissionCallback {
	void onGranted(Permission permission);

	void onDenied(Permission permission);
}
