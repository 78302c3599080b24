/*
 * List adapter that shows one row per mock-exam paper with just its name, reusing recycled rows
 * through a ViewHolder kept in each row's tag.
 */
package com.tormerex.activity.mnks.juanList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.mnks.bean.MNKS_JuanBean;

import java.lang.ref.WeakReference;
import java.util.List;

/** 模拟考试 -> 科目 -> 试卷列表 */
public class MNKS_JuanListAdapter extends BaseAdapter {

	private List<MNKS_JuanBean> juanList;
	private LayoutInflater inflater;

	public MNKS_JuanListAdapter(List<MNKS_JuanBean> juanList, WeakReference<Activity> ctx) {
		this.juanList = juanList;
		// The inflater is taken once here, so the weakly held activity must still be alive when
		// the adapter is built; the reference itself is not kept.
		this.inflater = LayoutInflater.from(ctx.get());
	}

	@Override
	public int getCount() {
		return juanList.size();
	}

	@Override
	public Object getItem(int position) {
		return juanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the item layout's root layout params are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.mnks_juan_item, null);
			holder = new ViewHolder();
			holder.mnks_juan_name = (TextView) convertView.findViewById(R.id.mnks_juan_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mnks_juan_name.setText(juanList.get(position).getJuanName());
		return convertView;
	}

	class ViewHolder {
		TextView mnks_juan_name;
	}
}
