/*
 * Feeds the answer-card grid. It creates count numbered cells, whatever the size of the question
 * list, and colours each cell by whether its question has a chosen option.
 */
package com.tormerex.activity.ztzc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.zjlx.TopicBean;

import java.util.List;

public class ZTZC_Datika_Adapter extends BaseAdapter {
	Context							ctx;
	LayoutInflater			layoutInflater;
	
	List<TopicBean>list;
	
	int count;

	public ZTZC_Datika_Adapter(List<TopicBean> list, Context ctx,int count) {
		this.ctx = ctx;
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.count = count;
	}

	@Override
	public int getCount() {
		// The cell count comes from the constructor rather than list.size(), so some cells can
		// have no question behind them.
		return count;
	}

	@Override
	public Object getItem(int position) {
		try {
			// A position past the list end returns null instead of throwing.
			return list.get(position);
		} catch (Exception e) {
			return null;
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ztzc_datika_item, null);
			holder = new ViewHolder();
			holder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.btn.setText(""+(position+1));
			
			// A non-empty chosen option marks the question as answered and gives it the
			// datika_right colour; an empty one gives it ededed.
			if(!list.get(position).getChooseOption().equals("")){
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
			}else{
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
			}
		} catch (Exception e) {
			// Any exception, such as a position past the list end or a null chosen option, falls
			// back to a gray cell that still shows its number.
			holder.btn.setText(""+(position+1));
			holder.btn.setBackgroundColor(Color.GRAY);
		}
		

		return convertView;
	}

	class ViewHolder {
		TextView btn;
	}
}
