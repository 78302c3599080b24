/*
 * Loads the current user's exam history and shows it in an expandable list. getData posts the
 * profession id and user id held in MyApplication to the history URL; the reply is a JSON object
 * whose key "0" holds unfinished exams and whose key "1" holds finished ones. The callback fills
 * examUnFinishList and examfinishedList, computing a readable duration for each finished exam from
 * its begin and submit times. It then signals mHandler, which builds MNKS_ExamHistroyListAdapter
 * from both lists.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.mnks.bean.MNKS_ExamHistoryFinishedBean;
import com.tormerex.activity.mnks.bean.MNKS_ExamHistoryUnFinishBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_ExamHistory extends RootBaseFragment {
	private MNKS_ExamHistroyListAdapter adapter;
	/**
	 * Both lists stay null until a reply is parsed; the callback writes them and mHandler reads
	 * them after the message is sent.
	 */
	private List<MNKS_ExamHistoryUnFinishBean> examUnFinishList;
	private List<MNKS_ExamHistoryFinishedBean> examfinishedList;
	private LoadingDialog loadDialog;
	private ExpandableListView mnks_examhistroy_expand;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return arg0.inflate(R.layout.mnks_examhistory, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.loadDialog = new LoadingDialog(getActivity());
		this.initUI();
		this.getData();
	}

	private void initUI() {
		this.mnks_examhistroy_expand = (ExpandableListView) getActivity()
				.findViewById(R.id.mnks_examhistroy_expand);
	}

	/**
	 * Runs on the looper of the thread that constructs the fragment and handles only what 1, which
	 * is sent once both lists are built.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new MNKS_ExamHistroyListAdapter(examUnFinishList,
						examfinishedList,
						new WeakReference<>(getActivity()));
				mnks_examhistroy_expand.setAdapter(adapter);
			}

		}
	};

	private void getData() {

		// Captured by the callback to parse begin_date and submit_date, which must match this
		// pattern or parse throws and the finished list is dropped.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> listParam;
		RequestResultCallback mRequestResultCallback;
		AsyncHttpPost mAsyncHttpPost;
		listParam = new ArrayList<RequestParameter>();
		listParam.add(new RequestParameter("zy_id",
				MyApplication.profession_id));
		listParam.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		mRequestResultCallback = new RequestResultCallback() {

			@Override
			public void onSuccess(final String pContent) {
				// Closed before parsing, so the dialog goes away even when the reply cannot be
				// parsed.
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				try {

					JSONObject mJSONObject = new JSONObject(pContent);
					JSONArray mJSONArray;
					examUnFinishList = new ArrayList<MNKS_ExamHistoryUnFinishBean>();
					// Key "0" must map to a JSON array; a missing key or another type throws, is
					// caught below, and no message is sent.
					mJSONArray = (JSONArray) mJSONObject.get("0");
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject mJsonObject = (JSONObject) mJSONArray.get(i);
						MNKS_ExamHistoryUnFinishBean bean = new MNKS_ExamHistoryUnFinishBean();
						bean.setYh_id(mJsonObject.getString("yh_id"));
						bean.setT_errorcount(mJsonObject
								.getString("t_errorcount"));
						bean.setLastupdatetime(mJsonObject
								.getString("lastupdatetime"));
						bean.setUndo_count(mJsonObject.getString("undo_count"));
						bean.setExamTimeMinute(mJsonObject
								.getString("examTimeMinute"));
						bean.setTempExamID(mJsonObject.getString("tempExamID"));
						bean.setBegin_date(mJsonObject.getString("begin_date"));
						bean.setF_count(mJsonObject.getString("f_count"));
						bean.setSubmit_date(mJsonObject
								.getString("submit_date"));
						bean.setFinished(mJsonObject.getString("finished"));
						bean.setT_count(mJsonObject.getString("t_count"));
						examUnFinishList.add(bean);
					}
					examfinishedList = new ArrayList<MNKS_ExamHistoryFinishedBean>();
					mJSONArray = (JSONArray) mJSONObject.get("1");
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject mJsonObject = (JSONObject) mJSONArray.get(i);
						MNKS_ExamHistoryFinishedBean bean = new MNKS_ExamHistoryFinishedBean();
						bean.setYh_id(mJsonObject.getString("yh_id"));
						bean.setT_errorcount(mJsonObject
								.getString("t_errorcount"));
						bean.setLastupdatetime(mJsonObject
								.getString("lastupdatetime"));
						bean.setUndo_count(mJsonObject.getString("undo_count"));
						bean.setExamTimeMinute(mJsonObject
								.getString("examTimeMinute"));
						bean.setTempExamID(mJsonObject.getString("tempExamID"));
						bean.setBegin_date(mJsonObject.getString("begin_date"));
						bean.setF_count(mJsonObject.getString("f_count"));
						bean.setSubmit_date(mJsonObject
								.getString("submit_date"));
						bean.setFinished(mJsonObject.getString("finished"));
						bean.setT_count(mJsonObject.getString("t_count"));

						// Duration in whole seconds between the two parsed times: begin 10:00:00
						// and submit 11:02:05 on the same day differ by 3725000 ms, which divides
						// to 3725 seconds.
						String usetime = convertTime((df.parse(
								bean.getSubmit_date()).getTime() - df.parse(
								bean.getBegin_date()).getTime()) / 1000);

						bean.setUseTime(usetime);
						examfinishedList.add(bean);
					}
					// Sent only after both loops finish, so the handler reads complete lists.
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(final Exception pException) {
				pException.printStackTrace();
				loadDialog.dismiss();
				Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}

		};
		mAsyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_HistoryList,
				listParam, mRequestResultCallback);
		DefaultThreadPool.getInstance().execute(mAsyncHttpPost);
		BaseRequest.getBaseRequests().add(mAsyncHttpPost);
	}

	/**
	 * Picks units by size. Up to 60 seconds gives seconds only (60 gives 60 seconds). From 61 to
	 * 3600 it gives minutes and seconds (3600 gives 60 minutes 0 seconds). Anything larger adds
	 * hours, so 3725 gives 1 hour 2 minutes 5 seconds. Negative values fall in the first branch.
	 * The units are written with the Chinese characters for hour, minute and second.
	 */
	private String convertTime(long timeSec) {
		if (timeSec <= 60) {
			return timeSec + "秒";
		} else if (timeSec > 60 && timeSec <= 60 * 60) {
			return timeSec / 60 + "分" + timeSec % 60 + "秒";
		} else if (timeSec > 60 * 60) {
			return timeSec / 3600 + "小时" + timeSec % 3600 / 60 + "分"
					+ timeSec % 60 + "秒";
		}

		return null;
	}
}
