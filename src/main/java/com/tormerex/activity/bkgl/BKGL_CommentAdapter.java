/*
 * Adapts a list of BKGL_Comment objects into rows of the bkgl_comment_item layout, filling three
 * text views from getPL_NR, getPL_DATE and getYH_NAME. The list is held by reference, not copied,
 * so the count and rows follow whatever the caller's list holds.
 */
package com.tormerex.activity.bkgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.bkgl.BKGL_Comment;

import java.util.List;

public class BKGL_CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<BKGL_Comment> list;

    public BKGL_CommentAdapter(List<BKGL_Comment> ls, Context context) {
        inflater = LayoutInflater.from(context);
        this.list = ls;
    }
    @Override
    public int getCount() {
    	return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bkgl_comment_item, null);
            holder = new ViewHolder();
            holder.bkgl_comment_nr = (TextView) convertView.findViewById(R.id.bkgl_comment_nr);
            holder.bkgl_comment_date = (TextView) convertView.findViewById(R.id.bkgl_comment_date);
            holder.bkgl_comment_name = (TextView) convertView.findViewById(R.id.bkgl_comment_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bkgl_comment_nr.setText(list.get(position).getPL_NR());
        holder.bkgl_comment_date.setText(list.get(position).getPL_DATE());
        holder.bkgl_comment_name.setText(list.get(position).getYH_NAME());
       
        return convertView;
    }
    /**
     * Caches one row's text views; it is stored with setTag and read back with getTag.
     */
    class ViewHolder {
        TextView bkgl_comment_nr;
        TextView bkgl_comment_date;
        TextView bkgl_comment_isElite;
        TextView bkgl_comment_name;
    }
}
