/*
 * Answer-card dialog that shows every sub-question as one cell in a grid and reports taps to a
 * Handler. setdd flattens the groups into one list, tagging each question with its group index,
 * and wires the grid and close button. A tapped question sends its group index as msg.what, and a
 * tap past the last question sends -1. setdd must run before showDialog, which shows the dialog
 * and then swaps in the prepared view.
 */
package com.tormerex.activity.mnks;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.ztzc.ZTZC_Datika_Adapter;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 * 
 */
public class MNKS_Datika extends AlertDialog {
	LayoutInflater inflater = null;
	View v;
	TextView btn_close;
	GridView gridView;
	List<TopicBean> topicList;

	public MNKS_Datika(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		v = inflater.inflate(R.layout.ztzc_datika, null);
	}

	public void setdd(List<TopicGroupBean> topicGroupList,
			final Handler mHandler, int selectNum) {

		btn_close = (TextView) v.findViewById(R.id.ztzc_datika_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MNKS_Datika.this.dismiss();
			}
		});
		topicList = new ArrayList<TopicBean>();
		for (int i = 0; i < topicGroupList.size(); i++) {
			// 当是该子题的时候，将该组下的所有子题拆开放进一个队列
			for (int j = 0; j < topicGroupList.get(i).getTopicList().size(); j++) {
				// Storing the group index lets a tap on any sub-question jump to its group, e.g.
				// groups of 3 and 2 questions give list indexes 0 to 4 tagged 0,0,0,1,1.
				topicGroupList.get(i).getTopicList().get(j).setTmz_index(i);
				topicList.add(topicGroupList.get(i).getTopicList().get(j));
			}
		}
		gridView = (GridView) v.findViewById(R.id.ztzc_datika_gridview);
		// A transparent colour replaces the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(0));
		ZTZC_Datika_Adapter adapter = new ZTZC_Datika_Adapter(topicList,
				getContext(), selectNum);
		gridView.setAdapter(adapter);
		// 添加事件监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				// 如果点击交卷
				if (arg2 > MNKS_Datika.this.topicList.size() - 1) {
					msg.what = -1;
					msg.arg1 = arg2 + 1;
				} else {
					// 设置题目的index值给handler，让activity跳转到相应的题
					msg.what = MNKS_Datika.this.topicList.get(arg2).getTmz_index();
				}
				mHandler.sendMessage(msg);
			}

		});

	}

	public void showDialog() {
		show();
		this.getWindow().setContentView(v);
	}

}
