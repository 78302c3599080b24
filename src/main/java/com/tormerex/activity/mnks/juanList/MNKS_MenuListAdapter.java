/*
 * List adapter for the mock-exam subject list: one row per MNKS_MenuBean showing its menu name,
 * with row views recycled and their TextView cached in a ViewHolder tag.
 */
package com.tormerex.activity.mnks.juanList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.mnks.bean.MNKS_MenuBean;

import java.lang.ref.WeakReference;
import java.util.List;

/** 模拟考试 -> 科目列表 */
public class MNKS_MenuListAdapter extends BaseAdapter {

	private List<MNKS_MenuBean> menuList;
	private LayoutInflater inflater;

	public MNKS_MenuListAdapter(List<MNKS_MenuBean> menuList, WeakReference<Context> ctx) {
		this.menuList = menuList;
		// Only the inflater is kept; the context is read once from the weak reference, so it must
		// not have been cleared yet.
		this.inflater = LayoutInflater.from(ctx.get());
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mnks_menu_item, null);
			holder = new ViewHolder();
			holder.mnks_menu_name = (TextView) convertView.findViewById(R.id.mnks_menu_name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no view lookup runs on reuse and only
			// the text is reset for the new position.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mnks_menu_name.setText(menuList.get(position).getMenuName());
		return convertView;
	}

	class ViewHolder {
		TextView mnks_menu_name;
	}
}
