/*
 * Drives a two-level expandable list. Each LNZT_Bean is a group row titled by getLNZT_BT(), and
 * its getUnits() entries are child rows titled by getZTDY_MC(). Group and child ids are simply
 * their positions. Every lookup indexes straight into the same lists, so counts and views stay
 * consistent with whatever the list holds when it is asked.
 */
package com.tormerex.activity.ztzc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.ztzc.LNZT_Bean;
import com.tormerex.bean.ztzc.LNZT_units;

import java.util.List;

/**
 * 真题自测列表适配器
 * 
 * @category Adapter
 *
 */
@SuppressWarnings("unused")
public class ZTZC_List_ExpandAdapter extends BaseExpandableListAdapter {
	private List<LNZT_Bean> list;
	/** 布局填充器 */
	LayoutInflater layoutInflater;

	public ZTZC_List_ExpandAdapter(List<LNZT_Bean> list, Context context) {
		this.list = list;
		// 创建布局填充器
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// An out-of-range group or child position throws IndexOutOfBoundsException rather than
		// returning null.
		return list.get(groupPosition).getUnits().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取item的布局
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row, and the holder saved in its tag avoids
		// repeating findViewById. Only a freshly inflated row creates a new holder.
		ViewHolderChild vHolder = null;
		// 布局填充和缓存
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ztzc_list_childitem,
					null);
			vHolder = new ViewHolderChild();
			vHolder.title = (TextView) convertView
					.findViewById(R.id.lnzt_childitem_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolderChild) convertView.getTag();
		}
		// 为TextView赋值

		vHolder.title.setText(list.get(groupPosition).getUnits()
				.get(childPosition).getZTDY_MC());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count must agree with getChild and getChildView, which index into this same unit
		// list.
		return list.get(groupPosition).getUnits().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// 布局填充和缓存
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ztzc_list_item, null);
			vHolder = new ViewHolder();
			vHolder.title = (TextView) convertView
					.findViewById(R.id.lnzt_item_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// 为TextView赋值
		vHolder.title.setText(list.get(groupPosition).getLNZT_BT());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, so they change whenever the list changes; they are therefore
		// reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts taps, so child click listeners on the list receive them.
		return true;
	}

	/** 自定义ViewHolder内部类，专门容纳ItemView中的控件 */
	class ViewHolder {
		TextView title;
	}

	/**
	 * Child rows get their own holder type because they use a different layout and TextView id
	 * from group rows.
	 */
	class ViewHolderChild {
		TextView title;
	}
}
