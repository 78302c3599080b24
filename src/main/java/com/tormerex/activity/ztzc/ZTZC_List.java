/*
 * Lists past exam papers for the current profession as an expandable list, one group per paper
 * with its units as children. Once the activity is created it finds the list view and, only when
 * ApplicationGlobal.isDebug is set, posts zy_id on a thread pool. The callback parses the JSON
 * into LNZT_Bean objects holding LNZT_units lists and signals mHandler, which sets the adapter,
 * expands every group and installs the child click listener. Clicking a unit adds a ZTZC_Topic
 * fragment for that unit to content_frame.
 */
package com.tormerex.activity.ztzc;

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
 * 真题自测首页列表
 *
 */
public class ZTZC_List extends RootBaseFragment implements FragmentExitListener{

	private ExpandableListView ztzc_expand;
	List<LNZT_Bean> list;

	private LoadingDialog loadDialog;
	
	private CustomListener4Fragment customListener4Fragment;
	
	private FragmentHelper fragmentHelper;
	
	/**
	 * 数据加载完成后显示列表
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler runs this on the thread that created the fragment, the UI
			// thread when built in the container's onCreate; the network callback reaches the
			// views only through this message, whose what value is ignored.
			ztzc_expand.setAdapter(new ZTZC_List_ExpandAdapter(list, getActivity()));
			// Read before any expansion: with every group collapsed after setAdapter the flat
			// count equals the group count, e.g. 3 papers give 3 and groups 0 to 2 get expanded.
			int count = ztzc_expand.getCount();
			for (int i = 0; i < count; i++) {
				ztzc_expand.expandGroup(i);
			}
			// 设置Item点击时间
			ztzc_expand.setOnChildClickListener(new onChildClickListener(list));

			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}

	};
	
	public ZTZC_List(FragmentHelper fragmentHelper){
		// The shared helper lets child clicks push ZTZC_Topic onto the stack the container pops.
		this.fragmentHelper = fragmentHelper;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// The host must implement CustomListener4Fragment, otherwise attaching throws
			// ClassCastException.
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
		View view = inflater.inflate(R.layout.ztzc_list, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		getData();
	}

	private void initUI() {
		// Looked up through the activity's hierarchy, so findViewById returns the first view with
		// this id anywhere in the activity.
		ztzc_expand = (ExpandableListView) getActivity().findViewById(
				R.id.ztzc_expand);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// With the flag off nothing is requested, no adapter is set and the list stays empty.
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> urlParameter = new ArrayList<RequestParameter>();
		
		// The only request parameter is the profession id held in MyApplication.
		urlParameter.add(new RequestParameter("zy_id",MyApplication.profession_id));
		
		AsyncHttpPost mHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_overYearList,
				urlParameter, new RequestResultCallback() {
					@SuppressWarnings({ "unused", "unchecked" })
					@Override
					public void onSuccess(String json) {
						try {
							// A new list is assigned before parsing; if parsing fails partway it
							// keeps the entries parsed so far but mHandler is never signalled.
							list = new ArrayList<LNZT_Bean>();
							// The response is a bare JSON array, so it is wrapped as the value of
							// startNode, e.g. [{...}] becomes {'startNode':[{...}]}; org.json
							// accepts the single-quoted key.
							JSONObject jsonObject = new JSONObject("{"
									+ "'startNode':" + json + "}");
							JSONArray array = (JSONArray) jsonObject
									.get("startNode");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.get(i);
								LNZT_Bean bean = new LNZT_Bean();
								// getString and get throw when a key is missing, so one malformed
								// paper or unit sends the whole load to the catch below.
								bean.setLNZT_ID(object.getString("LNZT_ID"));
								bean.setZY_ID(object.getString("ZY_ID"));
								bean.setLNZT_BT(object.getString("LNZT_BT"));
								bean.setLNZT_NF(object.getString("LNZT_NF"));

								List<LNZT_units> units_list = new ArrayList<LNZT_units>();

								JSONArray unitsJsonArray = (JSONArray) object.get("units");
								for (int j = 0; j < unitsJsonArray.length(); j++) {
									JSONObject unitsJsonObject = (JSONObject) unitsJsonArray.get(j);
									LNZT_units units_bean = new LNZT_units();
									units_bean.setZTDY_ID(unitsJsonObject.getString("ZTDY_ID"));
									units_bean.setLNZT_ID(unitsJsonObject.getString("LNZT_ID"));
									units_bean.setZTDY_MC(unitsJsonObject.getString("ZTDY_MC"));
									units_bean.setORDER(unitsJsonObject.getString("ORDER"));
									units_list.add(units_bean);
								}
								bean.setUnits(units_list);
								list.add(bean);
							}

							// Parsing stays on the callback's thread; only this message hands the
							// finished list over for display.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							// Failure of either kind closes the loading dialog and shows a retry
							// toast.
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
		DefaultThreadPool.getInstance().execute(mHttpPost);
		// The request is also recorded in BaseRequest's shared list after being queued.
		BaseRequest.getBaseRequests().add(mHttpPost);

	}

	/**
	 * 点击事件监听器
	 * 
	 * @category OtherClass
	 *
	 */
	class onChildClickListener implements ExpandableListView.OnChildClickListener {
		/**
		 * Holds the list that was current when the adapter was set.
		 */
		private List<LNZT_Bean> list;

		public onChildClickListener(List<LNZT_Bean> clist) {
			this.list = clist;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Positions index list and its units directly, so this relies on the adapter
			// presenting groups and children in list order; returning false reports the click as
			// not consumed.
			fragmentHelper.add(R.id.content_frame, new ZTZC_Topic(fragmentHelper,list.get(groupPosition).getUnits().get(childPosition)),
					getFragmentManager());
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
	public void showDialog() {
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
	}

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
	}
}
