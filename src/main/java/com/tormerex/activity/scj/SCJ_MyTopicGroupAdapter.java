/*
 * List adapter for saved-question groups built like the note-group adapter: the same row layout,
 * the group name in the label and the number of topic groups in the count field, with recycled
 * rows holding a ViewHolder.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.scj.bean.SCJ_TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 已收藏的试题分组列表适配器（分组名称和题组数）
 */
public class SCJ_MyTopicGroupAdapter extends BaseAdapter {

	private List<SCJ_TopicGroupBean> groupList;
	private LayoutInflater inflater;

	public SCJ_MyTopicGroupAdapter(WeakReference<Context> context, List<SCJ_TopicGroupBean> groupList) {
		// The context is read from the weak reference only to get the inflater, so it must still
		// be live at construction.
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
			holder.topicCount = (TextView) convertView.findViewById(R.id.scj_errorTopic_child_topicCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupName.setText(groupList.get(position).getGroupName());
		// For example a group holding 4 topic groups shows 4; the empty string makes setText take
		// text rather than an int resource ID.
		holder.topicCount.setText(groupList.get(position).getTopicGroupList().size() + "");
		return convertView;
	}

	class ViewHolder {
		TextView groupName;
		TextView topicCount;
	}
}
