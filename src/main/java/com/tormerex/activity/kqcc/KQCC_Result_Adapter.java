/*
 * Adapter for the result grid. It draws topicCount numbered cells: datika_right when the chosen
 * options match the correct ones in any order, red when they differ, and ededed when nothing was
 * chosen or the topic cannot be read.
 */
package com.tormerex.activity.kqcc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.zjlx.TopicBean;

import java.util.Arrays;
import java.util.List;

/**
 * 考前冲刺_Result_Adapter
 */
public class KQCC_Result_Adapter extends BaseAdapter{

	List<TopicBean> list;
	LayoutInflater layoutInflater;
	Context ctx;
	int topicCount;
	
	public KQCC_Result_Adapter(List<TopicBean> list, int topicCount, Context ctx){
		this.ctx = ctx;
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.topicCount = topicCount;
	}
	
	@Override
	public int getCount() {
		// The cell count comes from the caller and may exceed the list size.
		return topicCount;
	}

	@Override
	public Object getItem(int position) {
		try{
			return list.get(position);
		}catch(Exception e){
			return null;
		}	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.ztzc_datika_item, null);
			holder = new ViewHolder();
			holder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}				
		// The number is set before the try so that failed cells are still labelled.
		holder.btn.setText((position+1)+"");
		try{
			if(!list.get(position).getChooseOption().equals("")){
				//多选题的选项按选中的先后记录，排序后再与正确答案比对
				String[] choose = list.get(position).getChooseOption().split(",");
				String[] right = list.get(position).getTM_RIGHT_XXID().split(",");
				Arrays.sort(choose);
				Arrays.sort(right);
				// Arrays.equals compares both length and each element, so "A,A" against "A" is
				// marked wrong.
				if(Arrays.equals(choose, right)){
					holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
				}else{
					holder.btn.setBackgroundColor(Color.RED);
				}
			}else{
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
			}
		}catch(Exception e){
			// Positions past the list, or null choice or answer fields, are shown as unanswered.
			holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
		}
		return convertView;
	}

	class ViewHolder {
		TextView btn;
	}

}
