/*
 * Stands in for sjj.permission.model.Permission of SJJ's runtime-permission helper, which no registry serves:
 * the name of a requested permission.
 */
package sjj.permission.model;

public class Permission {
	public final String name;

	public Permission(String name) {
		this.name = name;
	}
}
