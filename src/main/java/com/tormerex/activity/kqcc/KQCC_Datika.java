/*
 * Answer-sheet dialog. It flattens topic groups into one list, tagging each topic with the index
 * of its group, and shows numbered cells through KQCC_Datika_Adapter. A tap posts a message to the
 * caller's handler. setdd must run before showDialog so that the grid and close button are wired.
 */
package com.tormerex.activity.kqcc;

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

/**
 * 考前冲刺_答题卡
 */
public class KQCC_Datika extends AlertDialog {

	LayoutInflater inflater = null;
	View contentView;
	TextView btn_close;
	GridView gridView;
	List<TopicBean> topicList;

	public KQCC_Datika(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Inflated once; setdd looks up its views inside this layout.
		contentView = inflater.inflate(R.layout.ztzc_datika, null);
	}

	public void setdd(List<TopicGroupBean> topicGroupList, final Handler mHandler,
			int count) {
		btn_close = (TextView) (contentView
				.findViewById(R.id.ztzc_datika_close));
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KQCC_Datika.this.dismiss();
			}
		});

		topicList = new ArrayList<TopicBean>();
		for (int i = 0; i < topicGroupList.size(); i++) {
			for (int j = 0; j < topicGroupList.get(i).getTopicList().size(); j++) {
				// Tagging stores the group index: with groups of 3 and 2 topics, flat positions
				// 0–2 get 0 and 3–4 get 1.
				topicGroupList.get(i).getTopicList().get(j).setTmz_index(i);
				topicList.add(topicGroupList.get(i).getTopicList().get(j));
			}
		}

		gridView = (GridView) (contentView
				.findViewById(R.id.ztzc_datika_gridview));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置为透明，gridview点击时不闪黄
		// count can exceed the number of flattened topics; the grid still shows count cells.
		gridView.setAdapter(new KQCC_Datika_Adapter(topicList, this.getContext(),
				count));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = new Message();
				// Cells beyond the loaded topics send what -1 with a 1-based number: with 5
				// topics, tapping position 6 sends arg1 7.
				if(position > topicList.size() - 1){
					msg.what = -1;
					msg.arg1 = position + 1;
				}else{
					msg.what = topicList.get(position).getTmz_index();
				}			
				mHandler.sendMessage(msg);
			}
		});
	}

	public void showDialog() {
		// AlertDialog builds its own layout when first shown, so the custom view is installed
		// after show() to replace it.
		this.show();
		this.getWindow().setContentView(contentView);
	}

}
