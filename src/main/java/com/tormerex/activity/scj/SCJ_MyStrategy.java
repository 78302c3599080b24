/*
 * Lists the user's saved strategies and opens one when it is tapped. Once the activity exists, the
 * list view is looked up and a POST with the user id and profession id is queued. The callback
 * hands the JSON reply to parseJson, which rebuilds bkglList and posts message 1, so the handler
 * binds an adapter and a click listener. Failures of the request or of parsing post message 99,
 * whose obj is shown as a toast.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_MyStrategy extends RootBaseFragment{

	private ListView  scj_mystrategy_listview;
	private List<BKGL_Bean> bkglList;
	private SCJ_MyStrategyAdapter adapter;
	private LoadingDialog loadDialog;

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
		View view = inflater.inflate(R.layout.scj_mystrategy, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must run after the fragment's view is attached, because the list view is looked up
		// through getActivity() rather than the fragment's own view.
		initUI();
		getData();
	}

	private void initUI() {
		scj_mystrategy_listview=(ListView) getActivity().findViewById(R.id.scj_mystrategy_listview);		
	}
	
	/**
	 * Created with the fragment, so adapter binding and toasts run on that thread. Code 1 binds
	 * bkglList to the list; code 99 shows msg.obj as a toast.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				adapter=new SCJ_MyStrategyAdapter(new WeakReference<Context>(getActivity()), bkglList);	
				scj_mystrategy_listview.setAdapter(adapter);
				scj_mystrategy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SCJ_MyStrategyDetails.class);					
						// The tapped row's bean is passed whole under "strategy". The position
						// indexes bkglList directly, which is the same list given to the adapter.
						intent.putExtra("strategy",bkglList.get(position));	
						startActivity(intent);
					}    
				});
				break;
			case 99:
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());// 自定义toast
				break;
			}
		}
	};
	
	/**
	 * 解析收藏数据Json串
	 */
	private void parseJson(String data) {
		
				// The list is replaced before parsing. If parsing fails, the partial list is never
				// shown, because the method returns before posting message 1.
				bkglList = new ArrayList<BKGL_Bean>();
				try {
					JSONObject obj = new JSONObject(data);
					JSONArray array = (JSONArray) obj.get("strategy");
					for (int i = 0; i < array.length(); i++) {
						JSONObject strategyObject = (JSONObject) array.get(i);
						BKGL_Bean bg=new BKGL_Bean();
						// Each server key goes to its bean setter, and any missing key throws
						// JSONException, which aborts the whole list.
						bg.setGL_BT(strategyObject.getString("PS_BT"));
						bg.setGL_cover(strategyObject.getString("PS_cover"));
						bg.setGL_ID(strategyObject.getString("STRATEGY_ID"));
						bg.setGL_NR(strategyObject.getString("PS_ZW"));
						bg.setGL_READ_COUNT(strategyObject.getString("PS_revertCount"));
						bg.setGL_UPDATE_TIME(strategyObject.getString("PS_createTime"));
						bg.setSC_ID(strategyObject.getString("storStrategyId"));
						bg.setZY_ID(strategyObject.getString("ZY_ID"));
						bkglList.add(bg);
					}				
					
				} catch (JSONException e) {
					Message msg = new Message();
					msg.what = 99;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
					Log.e("SCJ_MyTopic", e.getMessage());
					e.printStackTrace();
					return;
				}
				// 发送消息，重新加载一遍view
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			
	}
	
	private void getData(){
		// A new loading dialog is created on each call and dismissed in either callback.
		loadDialog = new LoadingDialog(getActivity(), "加载攻略中...");
		loadDialog.show();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        parameters.add(new RequestParameter("zy_id",MyApplication.profession_id));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getStrategy, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
						try {
							// A null or empty reply closes the dialog and leaves the list unbound,
							// with no message. Exceptions other than JSONException from parseJson
							// are only printed.
							if (null != result
									&& !"".equals(result)) {			
								parseJson(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(Exception e) {
						loadDialog.dismiss();
						Message msg = new Message();
						msg.what = 99;
						// Request failures show a fixed retry message instead of the exception
						// text.
						msg.obj = "加载失败，请重试";
						mHandler.sendMessage(msg);
						Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

}
