/*
 * Shows an answer-card dialog with one numbered grid cell per question. The constructor inflates
 * the layout once, and setdd then flattens the grouped questions into one list and binds the grid.
 * setdd must run before showDialog so that the close button and grid are wired. Taps are reported
 * to the caller through the Handler passed to setdd.
 */
package com.tormerex.activity.ztzc;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

public class ZTZC_Datika extends AlertDialog {
	GridView											gridView;
	List<TopicBean>							topicList;
	TextView														btn_close;

	LayoutInflater											inflater	= null;
	View																view;

	public ZTZC_Datika(Context context) {
		super(context);

		// 得到当前类的LayoutInflater
		inflater = LayoutInflater.from(context);
		// 将自定义的xml文件填充进来，得到View
		view = inflater.inflate(R.layout.ztzc_datika, null);

	}

	public void setdd(final List<TopicGroupBean> list, final Handler mHandler, int count) {
		// 得到view里面的控件，并且进行相应的操作
		// 为取消按钮添加监听事件
		btn_close = (TextView) view.findViewById(R.id.ztzc_datika_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		topicList = new ArrayList<TopicBean>();
		// 将大题中的小题倒出
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				// Each question is tagged with the index of the group it came from, so a tap can
				// report its group; for example, the third question of the second group gets index
				// 1.
				list.get(i).getTopicList().get(j).setTmz_index(i);
				topicList.add(list.get(i).getTopicList().get(j));
			}
		}
		// 创建答题卡对象 并执行初始化
		gridView = (GridView) view.findViewById(R.id.ztzc_datika_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new ZTZC_Datika_Adapter(topicList, getContext(), count));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				// The grid shows count cells, which can be more than the flattened list holds. A
				// position past the list end sends what -1 with the 1-based cell number in arg1:
				// with 10 questions, tapping position 12 sends arg1 13.
				if(position > topicList.size()-1){
					msg.what = -1;
					msg.arg1 = position+1;
				}else{
					msg.what = topicList.get(position).getTmz_index();
				}
				
				// 向Handle发送消息
				mHandler.sendMessage(msg);
			}
		});
	}

	public void showDialog() {
		this.show();
		// The content is set after show(), so the window exists when the view inflated in the
		// constructor replaces its content.
		this.getWindow().setContentView(view);
	}
}
