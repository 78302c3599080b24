/*
 * Fills the answer-sheet grid: each cell shows its question number and is coloured by comparing
 * the chosen option ids with the correct ids. Both comma-separated id strings are split, sorted
 * numerically with the quick sort below and joined without separators, so option order doesn't
 * affect the match. Matches get datika_right, mismatches red, and unanswered questions or any
 * exception get ededed.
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

public class ZTZC_Result_Adapter extends BaseAdapter {
	Context							ctx;
	LayoutInflater			layoutInflater;
	
	List<TopicBean>list;
	
	int topicCount;

	public ZTZC_Result_Adapter(List<TopicBean> list, int count, Context ctx) {
		this.ctx = ctx;
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.topicCount = count;
	}

	@Override
	public int getCount() {
		// Cell count comes from the constructor, not list.size(); positions past the list end
		// throw in getView and show as unanswered, and getItem returns null for them.
		return topicCount;
	}

	@Override
	public Object getItem(int position) {
		try {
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
		holder.btn.setText(""+(position+1));
		try {
			if(!list.get(position).getChooseOption().equals("")){
				//判断是否已选项的字段是否有 多选的“,”符号 有则去除
				if(list.get(position).getChooseOption().endsWith(",")){
					// The trailing comma is removed from the bean itself, so rendering rewrites
					// its stored choice.
					list.get(position).setChooseOption(
							list.get(position).getChooseOption().
							substring(0, list.get(position).getChooseOption().length()-1));
				}
				String[] chooseOptionIdArray = list.get(position).getChooseOption().split(",");
				String[] rightOptionIdArray = list.get(position).getTM_RIGHT_XXID().split(",");
				quick(chooseOptionIdArray);
				quick(rightOptionIdArray);
				
				String selectedOptionIdString = "";
				//将字符串重新拼装  防止因为多发现到server位置不固定而不一致
				for (int i = 0; i < chooseOptionIdArray.length; i++) {
					selectedOptionIdString += chooseOptionIdArray[i]+","; 
				}
				String rightOptionIdString = "";
				//将字符串重新拼装  防止因为多发现到server位置不固定而不一致
				for (int i = 0; i < rightOptionIdArray.length; i++) {
					rightOptionIdString += rightOptionIdArray[i]+","; 
				}
				// After sorting, commas are dropped: chosen "3,1" and right "1,3" both become "13"
				// and match.
				selectedOptionIdString = selectedOptionIdString.replaceAll(",", "");
				rightOptionIdString = rightOptionIdString.replaceAll(",", "");
				// 用户选择的答案ID 和 tm_right_xxid 比对
				if (!selectedOptionIdString.equals("")&&  !rightOptionIdString.equals("")&&selectedOptionIdString.equals(rightOptionIdString)) {
					//设置回答正确的题目的颜色
					holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
				}else{
					holder.btn.setBackgroundColor(Color.RED);
				}
			}else{
				//设置未回答的题目颜色
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
			}
		} catch (Exception e) {
			// Null fields and non-integer ids, where parseInt throws NumberFormatException, land
			// here and show as unanswered.
			holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
		}
		

		return convertView;
	}
	/**
	 * 快速排序
	 * 
	 * @param str
	 */
	public void quick(String[] str) {
		if (str.length > 0) { // 查看数组是否为空
			_quickSort(str, 0, str.length - 1);
		}
	}

	/**
	 * Sorts ascending by integer value in place, recursing on each side of the pivot's final slot.
	 */
	public void _quickSort(String[] list, int low, int high) {
		if (low < high) {
			int middle = getMiddle(list, low, high); // 将list数组进行一分为二
			_quickSort(list, low, middle - 1); // 对低字表进行递归排序
			_quickSort(list, middle + 1, high); // 对高字表进行递归排序
		}

	}

	public int getMiddle(String[] list, int low, int high) {
		// Ids must parse as int; the pivot is written back as ""+tmp, so "07" comes back as "7".
		// Trace on ["3","1","2"]: pivot 3, "2" moves to slot 0, low walks to 2, 3 lands in slot 2,
		// giving ["2","1","3"] and returning 2.
		int tmp = Integer.parseInt(list[low]); // 数组的第一个作为中轴
		while (low < high) {
			// Values equal to the pivot stay on the high side.
			while (low < high && Integer.parseInt(list[high]) >= tmp) {
				high--;
			}
			list[low] = list[high]; // 比中轴小的记录移到低端
			while (low < high && Integer.parseInt(list[low]) < tmp) {
				low++;
			}
			list[high] = list[low]; // 比中轴大的记录移到高端

		}
		list[low] = "" + tmp; // 中轴记录放到最终位置
		return low; // 返回中轴的位置

	}
	class ViewHolder {
		TextView btn;
	}
}
