/*
 * Feeds an expandable list from a list of ErrorTopicGroup: each outer entry is a group row showing
 * its name, and the entries of its getTopicGroupList are the child rows. A child row shows the
 * child's own name plus how many entries that child's own getTopicGroupList holds, so three levels
 * of data are read but only two are displayed. Row views are recycled through holders stored as
 * view tags, so findViewById runs only when a row is first inflated.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.scj.ErrorTopicGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_ErrorTopicAdapter extends BaseExpandableListAdapter
{

    private List<ErrorTopicGroup> list;

    private LayoutInflater inflater;

    /**
     * The context is taken out of the weak reference only once, here, so it must still be live
     * when the adapter is built. The list is kept by reference, so later changes to it show up
     * after notifyDataSetChanged.
     */
    public SCJ_ErrorTopicAdapter(WeakReference<Context> mContext, List<ErrorTopicGroup> list)
    {
        inflater = LayoutInflater.from(mContext.get());
        this.list = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return list.get(groupPosition).getTopicGroupList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, which is why hasStableIds reports false below.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        ViewHolder_Child holder_child = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag. Otherwise the holder from the earlier inflation is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scj_errortopic_child_item, null);
            holder_child = new ViewHolder_Child();
            holder_child.childName = (TextView) convertView.findViewById(R.id.scj_errorTopic_child_label);
            holder_child.topicCount = (TextView) convertView.findViewById(R.id.scj_errorTopic_child_topicCount);
            convertView.setTag(holder_child);
        } else {
            holder_child = (ViewHolder_Child) convertView.getTag();
        }
        holder_child.childName.setText(list.get(groupPosition).getTopicGroupList().get(childPosition).getGroupName());
        //团的个数
        holder_child.topicCount.setText(list.get(groupPosition).getTopicGroupList().get(childPosition).getTopicGroupList().size() + "");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return list.get(groupPosition).getTopicGroupList().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scj_errortopic_group_item, null);
            holder = new ViewHolder();
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.scj_errorTopic_group_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupName.setText(list.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    class ViewHolder
    {
        TextView groupName;
    }

    class ViewHolder_Child
    {
        TextView childName;
        TextView topicCount;
    }
}
