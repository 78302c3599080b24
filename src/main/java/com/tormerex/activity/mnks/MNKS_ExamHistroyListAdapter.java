/*
 * Shows a user's exam history as an expandable list with two fixed groups: group 0 lists
 * unfinished exams and group 1 lists finished ones. Child rows are bound from the matching bean
 * list, and the child view type equals the group index, so recycled rows always keep the holder
 * class their layout needs. Each bound row gets a click listener on its inner layout that starts
 * either MNKS_UnFinish or MNKS_Finished, passing the row's temp exam ID as "examID". The context
 * is held through a WeakReference that is resolved once for the inflater and again on each click.
 */
package com.tormerex.activity.mnks;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.mnks.bean.MNKS_ExamHistoryFinishedBean;
import com.tormerex.activity.mnks.bean.MNKS_ExamHistoryUnFinishBean;
import com.tormerex.activity.mnks.finished.MNKS_Finished;
import com.tormerex.activity.mnks.unfinish.MNKS_UnFinish;

import java.lang.ref.WeakReference;
import java.util.List;

public class MNKS_ExamHistroyListAdapter extends BaseExpandableListAdapter {

	// 未完成的列表
	private List<MNKS_ExamHistoryUnFinishBean> unFinishList;
	// 已完成的列表
	private List<MNKS_ExamHistoryFinishedBean> finishedList;

	/**
	 * Built once in the constructor and reused for every group and child row.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Resolved again on every click so the launching activity is looked up at click time.
	 */
	private  WeakReference<Context> ctx;

	public MNKS_ExamHistroyListAdapter(List<MNKS_ExamHistoryUnFinishBean> unFinishList,
			List<MNKS_ExamHistoryFinishedBean> finishedList, WeakReference<Context> ctx) {
		this.unFinishList = unFinishList;
		this.finishedList = finishedList;
		// The weak reference must still hold its context here, because the inflater is taken from
		// it.
		this.inflater = LayoutInflater.from(ctx.get());
		this.ctx = ctx;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
			// Only group 0 reads the unfinished list; any other group position reads the finished
			// list.
			if(groupPosition == 0){
				return this.unFinishList.get(childPosition);
			}else {
				return this.finishedList.get(childPosition);
			}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the index inside the group, so ids repeat across groups; hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public int getChildTypeCount() {
		// Two child layouts, one per group, so the list keeps a separate recycle pool for each.
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The group index 0 or 1 fits the range 0 to getChildTypeCount() minus 1, so a recycled
		// convertView always carries the holder class that the cast from getTag below expects.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition == 0) {
			ViewHolderUnFinish unFinish = null;
			// A new row is inflated and its views looked up once; the holder is stored as the tag
			// so recycled rows skip findViewById.
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.mnks_examhistroy_expand_unfinish_level2,
						null);
				unFinish = new ViewHolderUnFinish();
				unFinish.mnks_level2_txt = (TextView) convertView
						.findViewById(R.id.mnks_expand_unfinish_level2_txt);
				unFinish.mnks_t_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_unfinish_t_count);
				unFinish.mnks_f_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_unfinish_f_count);
				unFinish.mnks_undo_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_unfinish_undo_count);
				unFinish.mnks_expand_unfinish_layout = (RelativeLayout) convertView
						.findViewById(R.id.mnks_expand_unfinish_layout);
				convertView.setTag(unFinish);
			} else {
				unFinish = (ViewHolderUnFinish) convertView.getTag();
			}
			// Every field is read from the list on each bind, so a recycled row shows the data at
			// its current position.
			unFinish.mnks_level2_txt
					.setText(this.unFinishList.get(childPosition)
							.getBegin_date());
			unFinish.mnks_f_count.setText(this.unFinishList.get(childPosition)
					.getF_count());
			unFinish.mnks_t_count.setText(this.unFinishList.get(childPosition)
					.getT_count());
			unFinish.mnks_undo_count
					.setText(this.unFinishList.get(childPosition)
							.getUndo_count());
			// 给未完成列表添加点击事件监听
			addUnFinishClickListener(unFinish.mnks_expand_unfinish_layout,
					childPosition);
		} else {
			ViewHolderFinished finished = null;
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.mnks_examhistroy_expand_finished_level2,
						null);
				finished = new ViewHolderFinished();
				finished.mnks_level2_txt = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_level2_txt);
				finished.mnks_f_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_f_count);
				finished.mnks_t_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_t_count);
				finished.mnks_undo_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_undo_count);
				finished.mnks_error_count = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_error_count);
				finished.mnks_usetime = (TextView) convertView
						.findViewById(R.id.mnks_expand_finished_usetime);
				finished.mnks_expand_finished_layout = (RelativeLayout) convertView
						.findViewById(R.id.mnks_expand_finished_layout);
				convertView.setTag(finished);
			} else {
				finished = (ViewHolderFinished) convertView.getTag();
			}
			finished.mnks_level2_txt.setText(this.finishedList
					.get(childPosition).getBegin_date());
			finished.mnks_f_count.setText(this.finishedList.get(childPosition)
					.getF_count());
			finished.mnks_t_count.setText(this.finishedList.get(childPosition)
					.getT_count());
			finished.mnks_undo_count.setText(this.finishedList.get(
					childPosition).getUndo_count());
			finished.mnks_error_count.setText(this.finishedList.get(
					childPosition).getT_errorcount());
			finished.mnks_usetime.setText(this.finishedList
					.get(childPosition).getUseTime());
			// The listener is replaced on every bind, so a reused row opens the entry it now
			// shows, not the one it was first built for.
			addFinishedClickListener(finished.mnks_expand_finished_layout,
					childPosition);
		}
		return convertView;
	}

	/**
	 * 未完成列表项的点击事件监听
	 * @param view 要添加点击事件的控件
	 * @param index 列表项位置
	 */
	private void addUnFinishClickListener(View view, final int index) {
		// A tap on the row starts MNKS_UnFinish and passes the unfinished exam's temp ID.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setClass(ctx.get(), MNKS_UnFinish.class);
				// The index was captured when the row was bound, but the list itself is read at
				// click time.
				i.putExtra("examID", unFinishList.get(index).getTempExamID());
				ctx.get().startActivity(i);
			}
		});
	}

	/**
	 * 已完成列表项的点击事件监听
	 * @param view 要添加点击事件的控件
	 * @param index 列表项位置
	 */
	private void addFinishedClickListener(View view, final int index) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				// A tap on the row starts MNKS_Finished and passes the finished exam's temp ID.
				i.setClass(ctx.get(), MNKS_Finished.class);
				i.putExtra("examID", finishedList.get(index).getTempExamID());
				ctx.get().startActivity(i);
			}
		});
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty list gives a group header with no children.
		if(groupPosition == 0){
			return unFinishList.size();
		}else {
			return finishedList.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at two, so both headers appear even when either list is empty.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header rows use their own holder and layout, separate from the two child types.
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.mnks_examhistroy_expand_level1, null);
			holder = new ViewHolder();
			holder.mnks_level1_txt = (TextView) convertView
					.findViewById(R.id.mnks_expand_level1_txt);
			holder.mnks_expand_level_des_txt=(TextView) convertView.findViewById(R.id.mnks_expand_level_des_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the header text differs between the two groups; one layout serves both.
		if (groupPosition == 0) {
			holder.mnks_level1_txt.setText("未完成");
			holder.mnks_expand_level_des_txt.setText("(点击展开项继续未完成的考试)");
		} else {
			holder.mnks_level1_txt.setText("已完成");
			holder.mnks_expand_level_des_txt.setText("(点击展开查看已完成的考试)");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps reach the listeners set on the row layouts during
		// binding.
		return false;
	}

	/**
	 * Holder for a group header: the title and its hint line.
	 */
	class ViewHolder {
		TextView mnks_level1_txt;//点击展开txt
		TextView mnks_expand_level_des_txt;//描述点击展开的txt
	}

	/**
	 * Holder for a finished row, which adds the error count and the time used to the fields an
	 * unfinished row shows.
	 */
	class ViewHolderFinished {
		RelativeLayout mnks_expand_finished_layout;
		TextView mnks_level2_txt;
		TextView mnks_f_count;
		TextView mnks_t_count;
		TextView mnks_undo_count;
		TextView mnks_error_count;
		TextView mnks_usetime;
	}

	/**
	 * Holder for an unfinished row.
	 */
	class ViewHolderUnFinish {
		RelativeLayout mnks_expand_unfinish_layout;
		TextView mnks_level2_txt;
		TextView mnks_f_count;
		TextView mnks_t_count;
		TextView mnks_undo_count;
	}
}
