/*
 * List adapter that shows the GL_BT text of each BKGL_Bean as one row. Reused rows keep their
 * TextView in a ViewHolder tag, so the layout is inflated and searched only for new rows.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.bkgl.BKGL_Bean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_MyStrategyAdapter extends BaseAdapter {

	private List<BKGL_Bean> bkglList;
	private LayoutInflater inflater;

	public SCJ_MyStrategyAdapter(WeakReference<Context> context, List<BKGL_Bean> bkglList) {
		// The weak reference is read once here to get an inflater and is not kept afterwards.
		inflater = LayoutInflater.from(context.get());
		this.bkglList=bkglList;
	}

	@Override
	public int getCount() {
		return bkglList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.bkglList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means there is no row to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scj_mystrategy_item, null);
			holder = new ViewHolder();
			holder.mystrategy_bt = (TextView) convertView
					.findViewById(R.id.scj_mystrategy_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mystrategy_bt.setText(bkglList.get(position).getGL_BT());
				
		return convertView;
	}

	class ViewHolder {
		TextView   mystrategy_bt;
	}

}
