package com.tormerex.activity.bkgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @function ui显示
 * */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class BKGL_List extends RootBaseFragment {

	private FragmentHelper fh;
	private ViewPager bkgl_list_ViewPager;

	public BKGL_List(FragmentHelper fh){
		this.fh=fh;
	}
	
	LocalActivityManager manager = null; 
	private List<View> viewList;
	private List<BKGL_Bean> bkgl_list;
	private LoadingDialog loadDialog;
	int pageCount = 0;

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
		return inflater.inflate(R.layout.bkgl_list, null);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		manager = new LocalActivityManager(getActivity(),true); 
		manager.dispatchCreate(savedInstanceState);
		viewList = new ArrayList<View>();
		initUI();
		getData();
	}
 
	private View getView(String id,Intent intent) { 
		Window subActivity= manager.startActivity(id, intent);
		return subActivity.getDecorView(); 
	}

	/** 
	 * ui初始化
	 *  */
	private void initUI() {
		bkgl_list_ViewPager = (ViewPager) getActivity().findViewById(
				R.id.bkgl_list_ViewPager);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	private void getData() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
		parameters.add(new RequestParameter("yh_id", (MyApplication.userInfo == null) ? "": MyApplication.userInfo.getYh_id()));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_BKGL_List,
				parameters, new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {

							bkgl_list = new ArrayList<BKGL_Bean>();
							JSONObject jsonObject = new JSONObject(result);
							JSONArray array = jsonObject.getJSONArray("strategyInfos");
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = (JSONObject) array.get(i);
								BKGL_Bean bean = new BKGL_Bean();
								bean.setGL_ID(item.getString("PS_ID"));
								bean.setGL_BT(item.getString("PS_BT"));
								bean.setGL_UPDATE_TIME(item
										.getString("PS_createTime"));
								bean.setGL_READ_COUNT(item.getString("PS_revertCount"));
								bean.setGL_AUTHOR(item.getString("PS_author"));
								bean.setSC_ID(item.getString("storStrategyId"));
								if(!item.getString("PS_cover").equals("")){
									bean.setGL_cover(ApplicationGlobal.imgUrl+item.getString("PS_cover"));
								}
								
								bkgl_list.add(bean);
							}
							mHandler.sendEmptyMessage(1);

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
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	/**创建handler*/
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			loadDialog.dismiss();
			int value = 0;
			List<BKGL_Bean> list = new ArrayList<BKGL_Bean>();
			for (int i = 0; i < bkgl_list.size(); i++) {
				value++;
				list.add(bkgl_list.get(i));
				if (value % 6 == 0) {
					Intent intent = new Intent(BKGL_List.this.getActivity(),
							BKGL_List_pager.class);
					intent.putExtra("list", (Serializable) list);
					viewList.add(getView("" + pageCount++, intent));
					list.clear();
					value=0;
				}
			}
			if(list.size()>0){
				Intent intent = new Intent(BKGL_List.this.getActivity(),
						BKGL_List_pager.class);
				intent.putExtra("list", (Serializable) list);
				viewList.add(getView("" + pageCount++, intent));
				list.clear();
			}
			bkgl_list_ViewPager.setAdapter(new BKGL_ListViewAdapter(viewList));
			loadDialog.dismiss();
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("BKGL_List-->onDestroy");
	}
}
