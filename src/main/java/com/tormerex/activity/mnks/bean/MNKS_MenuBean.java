/*
 * Data holder for one mock-exam subject menu: an ID and the name MNKS_MenuListAdapter shows in
 * each row, both set and read through plain accessors.
 */
package com.tormerex.activity.mnks.bean;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 模拟考试 -> 科目菜单 */
public class MNKS_MenuBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String menuID;
	private String menuName;

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
