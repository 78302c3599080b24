/*
 * Loads the exam-sprint papers for the current profession and shows them in an expandable list
 * with every group opened. getDataFromServer posts zy_id and parses the JSON reply into LNZT_Bean
 * papers, each with its LNZT_units, stored in list. It then signals mHandler, which builds the
 * adapter and the child-click listener from that list. Tapping a unit adds a KQCC_Topic for it on
 * top of this fragment. The host activity must implement CustomListener4Fragment.
 */
package com.tormerex.activity.kqcc;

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
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.ztzc.ZTZC_List_ExpandAdapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.ztzc.LNZT_Bean;
import com.tormerex.bean.ztzc.LNZT_units;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考前冲刺_List
 */
public class KQCC_List extends RootBaseFragment implements FragmentExitListener {

	private CustomListener4Fragment customListener4Fragment;
	private ExpandableListView kqcc_expand;

	/**
	 * The helper is kept so that child clicks can push topic fragments into the same
	 * content_frame.
	 */
	public KQCC_List(FragmentHelper fh) {
		this.fh = fh;
	}

	private FragmentHelper fh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			customListener4Fragment = (CustomListener4Fragment) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kqcc_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before getData because the request shows it immediately.
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		getData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// The lookup searches the whole activity hierarchy rather than only this fragment's view.
		kqcc_expand = (ExpandableListView) getActivity().findViewById(
				R.id.kqcc_expand);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData() {
		// The request is made only when isDebug is true; otherwise list stays null and nothing is
		// shown.
		if (ApplicationGlobal.isDebug) {// 调试
			getDataFromServer();
		}
	}

	List<LNZT_Bean> list;
	private LoadingDialog loadDialog;

	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("zy_id",
				MyApplication.profession_id));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_KQCC_getAllExamSprintByZyid, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String content) {
						System.out.println(content);
						try {
							list = new ArrayList<LNZT_Bean>();
							// Wrapping the raw reply under the key startNode lets JSONObject parse
							// a top-level array; org.json accepts the single-quoted key.
							JSONArray jArray = (JSONArray) new JSONObject(
									"{'startNode':" + content + "}")
									.get("startNode");
							// Each element must carry these string fields and a units array; any
							// missing field throws, and the catch shows the failure toast instead
							// of the list.
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jData = (JSONObject) jArray.get(i);
								LNZT_Bean bean = new LNZT_Bean();
								bean.setLNZT_ID(jData.getString("LNZT_ID"));
								bean.setZY_ID(jData.getString("ZY_ID"));
								bean.setLNZT_BT(jData.getString("LNZT_BT"));
								bean.setLNZT_NF(jData.getString("LNZT_NF"));
								List<LNZT_units> units = new ArrayList<LNZT_units>();
								JSONArray jUnits = (JSONArray) jData
										.get("units");
								for (int j = 0; j < jUnits.length(); j++) {
									JSONObject jUnit = (JSONObject) jUnits
											.get(j);
									LNZT_units unit = new LNZT_units();
									unit.setZTDY_ID(jUnit.getString("ZTDY_ID"));
									unit.setLNZT_ID(jUnit.getString("LNZT_ID"));
									unit.setZTDY_MC(jUnit.getString("ZTDY_MC"));
									unit.setORDER(jUnit.getString("ORDER"));
									units.add(unit);
								}
								bean.setUnits(units);
								list.add(bean);
							}
							// The adapter work is handed to mHandler, which runs on the thread
							// that created this fragment.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							loadDialog.dismiss();
							Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * msg.what is not checked; any message rebuilds the adapter from list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			kqcc_expand.setAdapter(new ZTZC_List_ExpandAdapter(list,
					getActivity()));
			// The count is read before anything is expanded, when only group rows are counted, so
			// it equals the number of papers.
			int groupCount = kqcc_expand.getCount();
			for (int i = 0; i < groupCount; i++) {
				kqcc_expand.expandGroup(i);
			}
			// The listener gets the same list as the adapter, so group and child positions index
			// it directly.
			kqcc_expand.setOnChildClickListener(new onChildClickListener(list));
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		};
	};

	class onChildClickListener implements ExpandableListView.OnChildClickListener {

		private List<LNZT_Bean> list;

		public onChildClickListener(List<LNZT_Bean> theList) {
			this.list = theList;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// add keeps this list underneath the topic fragment, so popping returns to it.
			fh.add(
					R.id.content_frame,
					new KQCC_Topic(fh, list.get(groupPosition).getUnits()
							.get(childPosition)), getFragmentManager());
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("ZTZC_List-->onDestroy");
	}

	@Override
	public void onExitFragment() {

	}

	@Override
	public void setShowDialog(boolean isShowDialog) {

	}

	/**
	 * The list needs no exit confirmation, so the callbacks from the container do nothing here.
	 */
	@Override
	public void showDialog() {

	}

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {

	}
}
