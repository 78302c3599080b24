/*
 * Renders each row of a collapsible menu tree in a list. The icon shows whether the node is a
 * leaf, an expanded branch or a collapsed branch, with separate icons for root-level nodes. The
 * title is indented by depth, so a level-2 node gets 2*40+12 = 92 px of left padding. Counting,
 * item lookup and expand clicks are handed to TreeAdapter, while getView reads the node by
 * position from the list given to the constructor.
 */
package com.tormerex.activity.fxbj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.fxbj.FXBJ_Menu;

import java.util.List;

public class DetaiTreeAdapter extends TreeAdapter {

	private LayoutInflater inflater;
	private List<FXBJ_Menu> mParentList;

	public DetaiTreeAdapter(List<FXBJ_Menu> data, Context context) {
		super(data, context);
		inflater = LayoutInflater.from(context);
		mParentList = data;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but the tagged one replaces it when a row view is
		// recycled, so the findViewById lookups run only for newly inflated rows.
		ViewHodler viewHodler = new ViewHodler();
		FXBJ_Menu n = mParentList.get(position);
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.itemview, null);

			viewHodler.icon = (ImageView) convertView.findViewById(R.id.ic_img);
			viewHodler.title = (TextView) convertView.findViewById(R.id.title_tv);
			viewHodler.connection = (RelativeLayout) convertView.findViewById(R.id.layout_treeview_connection);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();

		}

		//根据节点是否有子节点、是否展开及层级切换图标
		if (n.isHasChild()) {
			// Only level-0 nodes get the root variants of the expanded and collapsed icons, and
			// any node without children gets the leaf icon whatever its level.
			if (n.isExpandAble()) {
				if(n.getParentLevel()==0)
				{
					viewHodler.icon.setImageResource(R.drawable.knowledgetree_rootexpanded);
				}else
				viewHodler.icon.setImageResource(R.drawable.knowledgetree_expanded);
			} else {
				if(n.getParentLevel()==0)
				{
					viewHodler.icon.setImageResource(R.drawable.knowledgetree_rootunexpanded);
				}else
					viewHodler.icon.setImageResource(R.drawable.knowledgetree_unexpanded);
				
			}
		} else {
			viewHodler.icon.setImageResource(R.drawable.knowledgetree_leaf);
		}

		// set padding for the text view
		viewHodler.title.setPadding(n.getParentLevel() * 40 + 12, 8, 8, 8);

		// set text content

		viewHodler.title.setTextColor(0XFF000000);
		viewHodler.title.setText(n.getMenu_mc());

		return convertView;
	}

	@Override
	public FXBJ_Menu onExpandClick(int position) {
		return super.onExpandClick(position);
	}

	/**
	 * Caches a row's child views on the row through setTag.
	 */
	class ViewHodler {
		ImageView icon;
		TextView title;
		RelativeLayout connection;
	}
}
