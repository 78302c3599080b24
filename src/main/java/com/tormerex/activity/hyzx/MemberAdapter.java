package com.tormerex.activity.hyzx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.hyzx.MemberAuthBean;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会员列表适配器
 */
public class MemberAdapter extends BaseAdapter{
	private List<MemberAuthBean> list;
	WeakReference<Context> ctx;
	private LayoutInflater inflater;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public MemberAdapter(List<MemberAuthBean> list, WeakReference<Context> ctx) {
		this.list = list;
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx.get());

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_item, null);
			holder = new ViewHolder();
			holder.member_professionName = (TextView) convertView.findViewById(R.id.member_professionName);
			holder.member_overTime = (TextView) convertView.findViewById(R.id.member_overTime);
			holder.member_timeDes = (TextView) convertView.findViewById(R.id.member_timeDes);
			holder.member_xufei = (Button) convertView.findViewById(R.id.member_xufei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		long days = parseDate(list.get(index).getOverTime());
		if(days<=0){
			holder.member_timeDes.setText("(已过期)");
			holder.member_timeDes.setTextColor(Color.RED);
		}else{
			holder.member_timeDes.setText("("+days+"天)");
			holder.member_timeDes.setTextColor(Color.BLUE);
		}
		if(list.get(index).getOverTime().equals("no")){
			holder.member_overTime.setText("永久");//如果是no就是永久用户，没有有效期
			holder.member_timeDes.setVisibility(View.GONE);
		}else{
			holder.member_overTime.setText(list.get(index).getOverTime());
			holder.member_timeDes.setVisibility(View.VISIBLE);
		}
		addXufeiViewListener(holder.member_xufei,list.get(index),index);
		holder.member_professionName.setText(list.get(index).getProfession().getZY_MC());
		return convertView;
	}
	private void addXufeiViewListener(View child,final MemberAuthBean memberAuthBean, final int index){
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.putExtra("professionName",memberAuthBean.getProfession().getZY_MC());
				intent.putExtra("professionID",memberAuthBean.getProfession().getZY_ID());
				intent.setClass(ctx.get(),Recharge.class);
				ctx.get().startActivity(intent);
			}
		});
	}
	// 距到期日的天数，解析失败时为0
	private long parseDate(String dataStr){
		Date openDate;
		Date nowDate;
		long days=0;
		try {
			openDate=format.parse(dataStr);
			nowDate=format.parse(format.format(new Date()));
			days = (openDate.getTime() - nowDate.getTime()) / (1000*60*60*24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
	class ViewHolder {
		TextView member_professionName,member_overTime,member_timeDes;//专业名称,到期时间,剩余天数
		Button member_xufei;
	}
}
