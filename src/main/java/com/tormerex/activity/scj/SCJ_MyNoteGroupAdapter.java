/*
 * List adapter for saved-note groups: each row reuses the error-topic child row layout, putting
 * the group name in its label and the size of the group's note list in its count field. Rows are
 * recycled with their two TextViews cached in a ViewHolder.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.scj.bean.SCJ_NoteGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 已收藏的笔记分组列表适配器（分组名称和笔记数）
 */
public class SCJ_MyNoteGroupAdapter extends BaseAdapter {

	private List<SCJ_NoteGroupBean> groupList;
	private LayoutInflater inflater;

	public SCJ_MyNoteGroupAdapter(WeakReference<Context> context, List<SCJ_NoteGroupBean> groupList) {
		// The weak reference is read only here, to get the inflater; nothing else keeps the
		// context.
		inflater = LayoutInflater.from(context.get());
		this.groupList = groupList;
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scj_errortopic_child_item, null);
			holder = new ViewHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.scj_errorTopic_child_label);
			holder.noteCount = (TextView) convertView.findViewById(R.id.scj_errorTopic_child_topicCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupName.setText(groupList.get(position).getGroupName());
		// Concatenating with the empty string turns the count into text; a bare int would be taken
		// by setText as a string resource ID.
		holder.noteCount.setText(groupList.get(position).getNoteList().size() + "");
		return convertView;
	}

	class ViewHolder {
		TextView groupName;
		TextView noteCount;
	}
}
