/*
 * Builds list rows from profession beans, showing each name and highlighting the row whose id
 * matches a selected id. setSelectId stores the parsed id and asks the list to redraw. getView
 * then compares each row's parsed ZY_ID with it, reusing recycled rows through a tagged holder.
 */
package com.tormerex.activity.sysmain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.Profession_Bean;

import java.util.List;

public class ProfessionAdapter extends BaseAdapter {
	private List<Profession_Bean> professionList;
	private LayoutInflater inflater;
	/**
	 * -1 means no selection; while it holds, getView leaves row backgrounds untouched.
	 */
	private int proId=-1;
	public ProfessionAdapter(List<Profession_Bean> list,Context con){
		this.professionList = list;
		inflater = LayoutInflater.from(con);
	}

	public void setSelectId(String selectId){
		// A non-numeric string throws NumberFormatException before the refresh happens.
		this.proId = Integer.parseInt(selectId);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return professionList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return professionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null ;
		// New rows cache their TextView in a tag, so recycled rows skip findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sysmain_profession_item, null);
			vh = new ViewHolder();
			vh.mc=(TextView) convertView.findViewById(R.id.sysmain_profession_mc);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		if(proId!=-1){
			// With selectId "3", the row whose ZY_ID parses to 3 turns gray and all others are
			// cleared to transparent.
			if(Integer.parseInt(professionList.get(position).getZY_ID())==proId){
				convertView.setBackgroundColor(0xff888888);
			}else{
				convertView.setBackgroundColor(0);
			}
		}
		vh.mc.setText(professionList.get(position).getZY_MC());
		return convertView;
	}

	class ViewHolder{
		TextView mc ;
	}
}
