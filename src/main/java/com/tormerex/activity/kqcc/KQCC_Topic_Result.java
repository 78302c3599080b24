/*
 * Fragment that grades a finished exam sprint and shows the result. The constructor flattens the
 * topic groups into one list. doJiaoJuan compares each topic's chosen option IDs with its right
 * IDs after a numeric sort and fills the score views that initUI found, so initUI must run first.
 * Tapping a grid cell opens a details fragment, either from the local list or from a topic fetched
 * by index from the server. The collect button posts the wrong answers to the server, but only for
 * a logged-in user.
 */
package com.tormerex.activity.kqcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.MyGridView;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.ztzc.LNZT_units;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KQCC_Topic_Result extends RootBaseFragment implements View.OnClickListener {

	private TextView ztzc_topic_result_allNum;
	private TextView ztzc_topic_result_rightNum;
	private TextView ztzc_topic_result_rightNum_1;
	private TextView ztzc_useTime;
	private Button ztzc_topic_result_collectErrorTopic;
	/**
	 * Incremented only inside doJiaoJuan, which runs once from onActivityCreated; nothing resets
	 * it.
	 */
	private int rightCount = 0;
	private MyGridView result_gridview;
	private KQCC_Result_Adapter adapter;

	private FragmentHelper fh;
	private LoadingDialog loadDialog;
	/**
	 * Holds every topic of every group in group order. The adapter, the grading, the wrong-answer
	 * collection and the grid click all share it, and both grading loops rewrite chooseOption by
	 * trimming its trailing comma.
	 */
	private List<TopicBean> topicList;
	/**
	 * Supplied by the caller and used as the displayed total and for the adapter, separately from
	 * topicList.size().
	 */
	private int topicCount;
	private LNZT_units units;
	/**
	 * Elapsed time in seconds; convertTime formats it for display.
	 */
	private int second;

	public KQCC_Topic_Result(FragmentHelper fh, List<TopicGroupBean> list,
			int topicCount, LNZT_units units, int second) {
		this.fh = fh;
		this.topicCount = topicCount;
		this.units = units;
		this.second = second;
		topicList = new ArrayList<TopicBean>();
		// Example: groups holding 3 and 2 topics give a 5-element list, where the second group's
		// topics sit at indices 3 and 4.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				topicList.add(list.get(i).getTopicList().get(j));
			}
		}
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
		// The layout is inflated with no parent. initUI finds its views through the activity, so
		// this view must already be attached when onActivityCreated runs.
		return inflater.inflate(R.layout.kqcc_topic_result, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before initUI and doJiaoJuan because getTopic and collectErrorTopic show and
		// dismiss it later.
		loadDialog = new LoadingDialog(getActivity());
		// 初始化UI
		initUI();
		// 交卷
		doJiaoJuan();
	}

	// 初始化UI
	private void initUI() {
		// 时间赋值
		ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
		ztzc_useTime.setText(convertTime(second));
		// 初始化试题总数
		ztzc_topic_result_allNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_allNum);
		ztzc_topic_result_allNum.setText(topicCount + "");
		// 初始化答对总数
		ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum);
		ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum_1);
		// 初始化CardGridview
		result_gridview = (MyGridView) getActivity().findViewById(R.id.result_gridview);
		adapter = new KQCC_Result_Adapter(topicList, topicCount, getActivity());
		result_gridview.setAdapter(adapter);
		result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// This get only probes the list. When the position has no local entry it
					// throws, and the catch asks the server for the 1-based index instead.
					// Example: tapping position 7 with 5 local topics requests topicIndex 8.
					topicList.get(position);
					fh.add(R.id.content_frame, new KQCC_Topic_Result_Details(
							fh, topicList.get(position)), getFragmentManager());
				} catch (Exception E) {
					getTopic(position + 1);
				}

			}
		});
		// 收藏本次考试的错题
		ztzc_topic_result_collectErrorTopic = (Button) getActivity().findViewById(R.id.mnks_topic_result_collectErrorTopic);
		ztzc_topic_result_collectErrorTopic.setOnClickListener(this);
	}

	private void getTopic(int topicIndex) {
		// The dialog stays up until onSuccess or onFail dismisses it.
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("topicIndex", topicIndex + ""));
		// The server identifies the topic by its 1-based position together with the unit ID.
		list.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_KQCC_getExamSprintTopicByTopicIndex, list,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String value) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							TopicBean tb = new TopicBean();
							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							// The response carries a "topic" object and an "options" array, and
							// their fields are copied into a TopicBean and its OptionsBeans.
							JSONObject ob = new JSONObject(value);
							JSONObject topicJson = ob.getJSONObject("topic");
							tb.setTM_TG(topicJson.getString("ZT_TG"));
							tb.setTMZ_MS(topicJson.getString("TMZ_MS"));
							tb.setTM_JX(topicJson.getString("ZT_JX"));
							tb.setTM_RIGHT_XXID(topicJson.getString("RIGHT_XXID"));
							JSONArray objects = ob.getJSONArray("options");
							for (int i = 0; i < objects.length(); i++) {
								JSONObject optionJson = objects.getJSONObject(i);
								OptionsBean ob_option = new OptionsBean();
								ob_option.setXX_BZ(optionJson.getString("ZTXX_BZ"));
								ob_option.setXX_ID(optionJson.getString("ZTXX_ID"));
								ob_option.setXX_NR(optionJson.getString("ZTXX_NR"));
								optionsList.add(ob_option);
							}
							tb.setOptionsList(optionsList);
							// The parsed topic goes through mHandler, so the details fragment is
							// added on the thread that owns the handler rather than on the request
							// thread.
							Message msg = new Message();
							msg.obj = tb;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	/**
	 * Receives the topic that getTopic fetched and pushes its details fragment into the same
	 * container that local topics use.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TopicBean topicBean = (TopicBean) msg.obj;
			fh.add(R.id.content_frame, new KQCC_Topic_Result_Details(fh,
					topicBean), getFragmentManager());
		}

	};

	// 交卷
	private void doJiaoJuan() {
		// A trailing comma is trimmed before splitting. Both ID lists are then sorted numerically
		// and joined without separators before they are compared. Example: chosen "3,1," becomes
		// "3,1", sorts to ["1","3"] and gives "13"; right "1,3" also gives "13", so the topic
		// counts as right.
		for (int i = 0; i < topicList.size(); i++) {
			if (topicList.get(i).getChooseOption().endsWith(",")) {
				topicList.get(i).setChooseOption(topicList.get(i).getChooseOption().substring(0, topicList.get(i).getChooseOption().length() - 1));
			}
			// An unanswered topic splits into [""], which becomes the empty string and is never
			// counted. With more than one element, every ID must parse as an integer or getMiddle
			// throws.
			String[] chooseArr = topicList.get(i).getChooseOption().split(",");
			String[] rightArr = topicList.get(i).getTM_RIGHT_XXID().split(",");
			quick(chooseArr);
			quick(rightArr);
			String chooseIds = "";
			for (int j = 0; j < chooseArr.length; j++) {
				chooseIds += chooseArr[j] + ",";
			}
			String rightIds = "";
			for (int j = 0; j < rightArr.length; j++) {
				rightIds += rightArr[j] + ",";
			}
			// This strips the commas just appended, so the two loops only concatenate the sorted
			// IDs.
			chooseIds = chooseIds.replaceAll(",", "");
			rightIds = rightIds.replaceAll(",", "");
			if (!chooseIds.equals("") && !rightIds.equals("")) {
				if (chooseIds.equals(rightIds)) {
					rightCount++;
					System.out.println("choose->" + chooseIds + "," + "right->" + rightIds);
				}
			}
		}
		ztzc_topic_result_rightNum.setText(rightCount + "");
		ztzc_topic_result_rightNum_1.setText(rightCount + "");
	}

	// 排序方法
	public void quick(String[] str) {
		if (str.length > 0) {
			_quickSort(str, 0, str.length - 1);
		}
	}

	/**
	 * Recursive quicksort. Each partition fixes one pivot at its final index, and the two sides
	 * are then sorted separately.
	 */
	public void _quickSort(String[] list, int low, int high) {
		if (low < high) {
			int middle = getMiddle(list, low, high);
			_quickSort(list, low, middle - 1);
			_quickSort(list, middle + 1, high);
		}
	}

	/**
	 * Partitions around the value at low. Smaller values move left and values at or above the
	 * pivot stay right. The pivot is written back as tmp + "", so it comes back in normalized
	 * form, for example "07" as "7". Example: ["3","1","2"] becomes ["2","1","3"] and the method
	 * returns 2.
	 */
	public int getMiddle(String[] list, int low, int high) {
		int tmp = Integer.parseInt(list[low]);
		while (low < high) {
			while (low < high && Integer.parseInt(list[high]) >= tmp) {
				high--;
			}
			list[low] = list[high];
			while (low < high && Integer.parseInt(list[low]) < tmp) {
				low++;
			}
			list[high] = list[low];
		}
		list[low] = tmp + "";
		return low;
	}

	@Override
	public void onClick(View v) {
		// Only the collect-wrong-answers button is registered with this listener.
		switch (v.getId()) {
		case R.id.mnks_topic_result_collectErrorTopic:
			collectErrorTopic();
			break;
		}
	}

	// 收藏错题
	private void collectErrorTopic() {
		// Without a logged-in user nothing is collected. The dialog offers to start Login with
		// request code 100 or simply closes.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(),Login.class);
					startActivityForResult(intent,100);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getFragmentManager(), "upgrade");
		} else {
			loadDialog.setText("处理中");
			loadDialog.show();
			StringBuffer sb = new StringBuffer();
			// Unanswered topics are skipped. Each answered topic is normalized and compared as in
			// doJiaoJuan. Every mismatch adds "unitId,topicId,chosenOptions@", and the chosen
			// options keep the user's order, minus the trailing comma.
			for (int i = 0; i < topicList.size(); i++) {
				// 判断是否答题，如果答题，收藏
				if (!topicList.get(i).getChooseOption().equals("")) {
					if (topicList.get(i).getChooseOption().endsWith(",")) {
						topicList.get(i).setChooseOption(topicList.get(i).getChooseOption().substring(0,topicList.get(i).getChooseOption().length() - 1));
					}
					String[] chooseArr = topicList.get(i).getChooseOption().split(",");
					String[] rightArr = topicList.get(i).getTM_RIGHT_XXID().split(",");
					quick(chooseArr);
					quick(rightArr);
					String chooseIds = "";
					for (int j = 0; j < chooseArr.length; j++) {
						chooseIds += chooseArr[j] + ",";
					}
					String rightIds = "";
					for (int j = 0; j < rightArr.length; j++) {
						rightIds += rightArr[j] + ",";
					}
					chooseIds = chooseIds.replaceAll(",", "");
					rightIds = rightIds.replaceAll(",", "");
					if (!chooseIds.equals("") && !rightIds.equals("")) {
						if (!chooseIds.equals(rightIds)) {
							sb.append(units.getZTDY_ID() + "," + topicList.get(i).getTM_ID() + "," + topicList.get(i).getChooseOption() + "@");
						}
					}
				}
			}
			String content = "";
			if (sb.toString().length() > 0) {
				// Drops the final '@'. Example: two wrong topics give "U,5,2@U,9,1,3", where "1,3"
				// is one multi-choice answer.
				content = (String) sb.toString().subSequence(0,sb.toString().length() - 1);
			}
			// With no wrong answers no request is sent. The dialog closes and a toast reports that
			// there is nothing to collect.
			if (content.equals("")) {
				loadDialog.dismiss();
				Toast.makeText(getActivity(), "无错题需要收藏！", Toast.LENGTH_SHORT).show();
				return;
			}
			List<RequestParameter> list = new ArrayList<RequestParameter>();
			list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
			list.add(new RequestParameter("zy_id", MyApplication.profession_id));
			list.add(new RequestParameter("content", content));
			AsyncHttpPost httpPost = new AsyncHttpPost(
					InterfaceUrl.URL_ZTZC_collectErrorTopic, list,
					new RequestResultCallback() {
						@Override
						public void onSuccess(String value) {
							try {
								if (loadDialog != null) {
									loadDialog.dismiss();
								}
								JSONObject ob = new JSONObject(value);
								// The server's boolean "success" field picks the message code. A
								// JSON parse error prints a trace and shows no toast.
								if (ob.getBoolean("success")) {
									collectHandler.sendEmptyMessage(98);
								} else {
									collectHandler.sendEmptyMessage(99);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							loadDialog.dismiss();
							collectHandler.sendEmptyMessage(99);
						}
					});
			DefaultThreadPool.getInstance().execute(httpPost);
			BaseRequest.getBaseRequests().add(httpPost);
		}
	}

	/**
	 * Code 98 reports that the wrong answers were collected and code 99 reports a failure. The
	 * toasts are raised here on the handler's thread, not in the request callback.
	 */
	Handler collectHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98:
				Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "错题收藏失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	RootBaseDialog rootBaseDialog;

	/**
	 * Example: 45 gives "45秒" and 60 still gives "60秒". 125 gives "2分5秒", 3600 gives "60分0秒", and
	 * 3725 gives "1小时2分5秒". The three branches cover every long value.
	 */
	private String convertTime(long time) {
		if (time <= 60) {
			return time + "秒";
		} else if (time > 60 && time <= 3600) {
			return time / 60 + "分" + time % 60 + "秒";
		} else if (time > 3600) {
			return (time / 3600) + "小时" + (((time % 3600) / 60)) + "分"
					+ (time % 60) + "秒";
		}
		return null;
	}
}
