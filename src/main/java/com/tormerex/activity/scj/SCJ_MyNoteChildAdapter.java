/*
 * Feeds a list view with one row per note bean, showing each note's title and its own note text.
 * The caller supplies a Context and the list; rows are inflated once and then recycled through a
 * tag-held view holder.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.scj.bean.SCJ_NoteBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_MyNoteChildAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<SCJ_NoteBean> noteList;
	
	/**
	 * The Context is read only here to build the inflater, and the list is kept by reference, so
	 * later changes to it show once the view refreshes.
	 */
	public SCJ_MyNoteChildAdapter(WeakReference<Context> context, List<SCJ_NoteBean> noteList){
		this.inflater = LayoutInflater.from(context.get());
		this.noteList = noteList;
	}
	
	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public Object getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows pay for inflation and the view lookups; recycled rows fetch the cached
		// holder from their tag.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.scj_mynote_note_item, null);
			viewHolder = new ViewHolder();
			viewHolder.NoteName = (TextView) convertView.findViewById(R.id.scj_mynote_noteName);
			viewHolder.myNote = (TextView) convertView.findViewById(R.id.scj_mynote_mynote);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.NoteName.setText(noteList.get(position).getBj_bt());
		// An empty note text is replaced by a fixed prompt drawn in dark gray.
		if(noteList.get(position).getZdybj_nr().equals("")){
			viewHolder.myNote.setText("赶快添加属于你自己的笔记吧！");
			viewHolder.myNote.setTextColor(Color.DKGRAY);
		}
		else
			viewHolder.myNote.setText(noteList.get(position).getZdybj_nr());
		return convertView;
	}
	
	class ViewHolder {
		TextView NoteName;
		TextView myNote;
	}

}
