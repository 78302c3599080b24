/*
 * Base adapter for a tree shown as a flat list: data holds only visible rows, and onExpandClick
 * inserts a menu's direct children after it or deletes the deeper rows below it; subclasses supply
 * row views.
 */
package com.tormerex.activity.fxbj;

import android.content.Context;
import android.widget.BaseAdapter;

import com.tormerex.bean.fxbj.FXBJ_Menu;

import java.util.List;

/**
 * 树形列表的Adapter：data为当前显示的行，展开时插入子菜单，收起时移除所有子孙菜单
 */
public abstract class TreeAdapter extends BaseAdapter {

	private List<FXBJ_Menu> data;
	protected Context context;

	public TreeAdapter(List<FXBJ_Menu> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 点击一行：有子菜单则展开或收起，返回被点击的菜单
	 */
	public FXBJ_Menu onExpandClick(int position) {
		FXBJ_Menu menu = data.get(position);
		if (menu.isHasChild()) {
			if (menu.isExpandAble()) {
				menu.setExpandAble(false);
				// Removal stops at the first row whose parent level is not deeper than the clicked
				// menu's, and each removed row is marked collapsed so it reopens closed.
				while (position + 1 < data.size() && data.get(position + 1).getParentLevel() > menu.getParentLevel()) {
					data.remove(position + 1).setExpandAble(false);
				}
			} else {
				menu.setExpandAble(true);
				data.addAll(position + 1, menu.getChildList());
			}
			notifyDataSetChanged();
		}
		return menu;
	}
}
