/*
 * Fills the answer-sheet grid with numbered cells and colours each by the state of its question in
 * the shared list. It uses the theme's right colour when the sorted choice ids match the sorted
 * correct ids, red when they differ, and a neutral colour when the question is unanswered or
 * missing from the list. The cell count comes from topicCount, not from the list size.
 */
package com.tormerex.activity.mnks;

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

public class MNKS_Result_Adapter extends BaseAdapter{
	Context ctx ;
	List<TopicBean> list;
	int topicCount;
	LayoutInflater layoutInflater;
	public MNKS_Result_Adapter(List<TopicBean> list,int topicCount,Context ctx) {
		this.ctx=ctx;
		this.list=list;
		layoutInflater =LayoutInflater.from(ctx);
		this.topicCount=topicCount;
	}
	@Override
	public int getCount() {
		// Returns topicCount, so cells can exist for questions not yet loaded into the list.
		return topicCount;
	}

	@Override
	public Object getItem(int arg0) {
		// Positions past the list end return null instead of throwing.
		try{
			return list.get(arg0);
		}catch(Exception e){
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled cell reuses its tagged ViewHolder, so it skips inflating and findViewById.
		if (convertView == null) {
			convertView =  layoutInflater.inflate(R.layout.ztzc_datika_item, null);
			viewHolder = new ViewHolder();
			viewHolder.btn=(TextView) convertView.findViewById(R.id.datikabtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.btn.setText(""+(position+1));
		// Grading mirrors the fragment: trim the trailing comma, sort both id lists numerically,
		// drop commas, compare; "2,1" against "1,2" is correct.
		try{
			if(!list.get(position).getChooseOption().equals("")){
				boolean b = false;
				if(list.get(position).getChooseOption().endsWith(",")){
					list.get(position).setChooseOption(list.get(position).getChooseOption().substring(0, list.get(position).getChooseOption().length()-1));
				}
				//判断答题是否正确
				String[] choose = list.get(position).getChooseOption().split(",");
				String[] right = list.get(position).getTM_RIGHT_XXID().split(",");
				this.quick(choose);
				this.quick(right);
				String chooseStr ="";
				String rightStr =  "";
				for(int i=0;i<choose.length;i++){
					chooseStr += choose[i]+",";
				}
				for(int i=0;i<right.length;i++){
					rightStr += right[i]+",";
				}
				chooseStr = chooseStr.replaceAll(",", "");
				rightStr = rightStr.replaceAll(",", "");
				if(!chooseStr.equals("") && !rightStr.equals("")){
					if(chooseStr.equals(rightStr)){
						b = true;
					}
				}
				if(b){
					 viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
				}else{
					viewHolder.btn.setBackgroundColor(Color.RED);
				}
			}else{
				viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
			}
		}catch(Exception e){
			viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
		}
		return convertView;
	}

	class ViewHolder {
		TextView btn;
	}
	
	/**
	 * 数组的快速排序
	 */
	public void quick(String sort[]) {
		// Numeric in-place quicksort, the same as in the result fragment, used to make choice
		// order irrelevant.
		if (sort.length > 0) {
			_quickSort(sort, 0, sort.length - 1);
		}
	}

	public void _quickSort(String anArray[], int low, int high) {
		if (low < high) {
			int middle = getMiddle(anArray, low, high);
			_quickSort(anArray, low, middle - 1);
			_quickSort(anArray, middle + 1, high);
		}
	}

	public int getMiddle(String anArray[], int low, int high) {
		int key = Integer.parseInt(anArray[low]);
		while (low < high) {

			while (low < high && Integer.parseInt(anArray[high]) >= key) {
				high--;
			}
			anArray[low] = anArray[high];

			while (low < high && Integer.parseInt(anArray[low]) < key) {
				low++;
			}
			anArray[high] = anArray[low];
		}
		
		anArray[low] = key + "";
		return low;
	}
}
