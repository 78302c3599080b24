/*
 * Shows the topic groups that the hosting Activity's launching Intent carries under "topicList" in
 * a ListView, through SCJ_MyTopicChildAdapter. Tapping a row adds an SCJ_TopicDetails fragment
 * into content_frame through FragmentHelper, passing the whole list, the tapped position and the
 * type given to the constructor.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 该Fragment用于显示我的题目列表
 */
public class SCJ_MyTopicList extends RootBaseFragment {
	// 题目列表ListView
	private ListView scj_mytopic_topic_listview;
	// 题目组List
	private List<TopicGroupBean> list;
	/**
	 * Not read here; only handed on unchanged to each detail fragment.
	 */
	private String type;
	// Fragment帮助类
	private FragmentHelper fh;
    // 题目列表适配器
    private SCJ_MyTopicChildAdapter adapter;

	public SCJ_MyTopicList(FragmentHelper fh, String type) {
		this.fh = fh;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scj_mytopiclist, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initUI must run before getData, because getData binds the adapter to the ListView that
		// initUI looks up.
		initUI();// 初始化控件
		getData();// 获取启动Activity携带进来的数据
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		// Searches the Activity's whole view tree rather than this fragment's own root view.
		scj_mytopic_topic_listview = (ListView) getActivity().findViewById(
				R.id.scj_mytopic_topic_listview);
	}

	/**
	 * 获取启动Activity携带进来的数据
	 */
	private void getData() {
		list = (List<TopicGroupBean>) getActivity().getIntent()
				.getSerializableExtra("topicList");
		// If the extra is missing or empty, no adapter or click listener is set, so the list stays
		// blank.
		if (list != null && list.size() > 0) {
			adapter = new SCJ_MyTopicChildAdapter(new WeakReference<>(
					getActivity()), list);
			scj_mytopic_topic_listview.setAdapter(adapter);
			scj_mytopic_topic_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Each tap adds another fragment; for example, tapping the third row
							// passes position 2 with the full list.
							fh.add(R.id.content_frame, new SCJ_TopicDetails(list, position, type), getFragmentManager());
						}
					});
		}
	}
}
