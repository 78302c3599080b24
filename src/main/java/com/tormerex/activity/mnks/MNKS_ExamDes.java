/*
 * Lists the exam papers available under one menu id and opens the one the user picks.
 * onActivityCreated shows a loading dialog, finds the ListView and posts menu_id to the paper-list
 * URL on the shared thread pool. The success callback parses the reply into MNKS_JuanBean objects
 * and passes them to mHandler, which binds the adapter, sets the tap handler and closes the
 * dialog. A tap starts MNKS_NewExam with that paper and the menu id.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.mnks.bean.MNKS_JuanBean;
import com.tormerex.activity.mnks.juanList.MNKS_JuanListAdapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_ExamDes extends RootBaseFragment implements View.OnClickListener {

	private String menu_id;

	public MNKS_ExamDes(String menu_id) {
		this.menu_id = menu_id;
	}

	private LoadingDialog loadDialog;
	private ListView mnks_juanList;
	private MNKS_JuanListAdapter adapter;
	/**
	 * Created during field initialization with the no-argument constructor, so it delivers
	 * messages on the looper of the thread that constructs the fragment; only what 1 is handled.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				final List<MNKS_JuanBean> juanList = (List<MNKS_JuanBean>) msg.obj;
				MNKS_ExamDes.this.adapter = new MNKS_JuanListAdapter(juanList,
						new WeakReference<Activity>(getActivity()));
				mnks_juanList.setAdapter(adapter);

				mnks_juanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent mIntent = new Intent();
						mIntent.setClass(MNKS_ExamDes.this.getActivity(),
								MNKS_NewExam.class);
						// The bean travels as a Serializable extra, so the cast fails at runtime
						// unless MNKS_JuanBean implements Serializable; arg2 is the tapped row's
						// index into the same list given to the adapter.
						mIntent.putExtra("juan", (Serializable) juanList.get(arg2));
						mIntent.putExtra("menu_id", menu_id);
						MNKS_ExamDes.this.getActivity().startActivity(mIntent);
					}
				});
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
			}

		}
	};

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
		return arg0.inflate(R.layout.mnks_exam_des, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		this.initUI();
		this.getData();

	}

	private void initUI() {
		mnks_juanList = (ListView) getActivity().findViewById(
				R.id.mnks_juanList);
	}

	private void getData() {
		// The dialog is shown before the request so it covers the whole load; the handler or
		// onFail closes it.
		loadDialog.setText("正在加载");
		loadDialog.show();

		List<RequestParameter> listParam;

		RequestResultCallback mRequestResultCallback;
		AsyncHttpPost mAsyncHttpPost;
		listParam = new ArrayList<RequestParameter>();
		listParam.add(new RequestParameter("menu_id", menu_id));
		mRequestResultCallback = new RequestResultCallback() {

			@Override
			public void onSuccess(final String pContent) {
				try {

					List<MNKS_JuanBean> list = new ArrayList<MNKS_JuanBean>();

					// The reply must be a JSON array of objects, each with string fields juanID
					// and juanName; getString throws on a missing key, and that abandons the whole
					// list.
					JSONArray mJSONArray = new JSONArray(pContent);
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject mJsonObject = mJSONArray.getJSONObject(i);
						MNKS_JuanBean bean = new MNKS_JuanBean();
						bean.setJuanID(mJsonObject.getString("juanID"));
						bean.setJuanName(mJsonObject.getString("juanName"));
						list.add(bean);
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					mHandler.sendMessage(msg);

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
		mAsyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getJuanList,
				listParam, mRequestResultCallback);
		// Runs the request on the shared pool and also records it in the list returned by
		// BaseRequest.getBaseRequests().
		DefaultThreadPool.getInstance().execute(mAsyncHttpPost);
		BaseRequest.getBaseRequests().add(mAsyncHttpPost);
	}

	@Override
	public void onClick(View v) {
	}
}
