/*
 * Shows one past-exam section's topic groups as ViewPager pages, lets the user collect or
 * uncollect the current group, and starts or returns to chapter practice. onActivityCreated
 * creates a LocalActivityManager, looks up the controls and posts the load request. The background
 * callback parses the JSON into TopicGroupBean objects and hands them to mHandler. mHandler runs
 * each group as an embedded ZJLX_OverTopic_Details activity and adds its window view as a page.
 * Collect and uncollect requests report back through the second handler. That handler rewrites the
 * current group's SC_ID and swaps the two collect buttons.
 */
package com.tormerex.activity.zjlx;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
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

public class ZJLX_OverTopic extends RootBaseFragment implements OnClickListener,FragmentExitListener {

	private CustomListener4Fragment customListener4Fragment;// ViewPager中告知主界面响应事件

	/**
	 * Taken from the host activity in onAttach; onClick and the confirm dialog use it to tell the
	 * host whether leaving needs confirmation.
	 */
	private FragmentExitListener fragmentExitListener;

	ZJLX_OverTopic_Adapter adapter;
	
	private ViewPager zjlx_overtopic_note_ViewPager;

	private FrameLayout zjlx_overtopic_shoucang,zjlx_overtopic_quxiaoshoucang,zjlx_overtopic_startlx;

	List<View> viewList;

	/**
	 * Created in onActivityCreated; each page is the decor view of a child activity it starts,
	 * keyed by the page index.
	 */
	LocalActivityManager manager = null;

	/**
	 * The list that backs the pager, passed to the adapter. In each entry, an SC_ID of "-1" means
	 * the group is not collected; any other value is the collection id that unCollectTopic sends.
	 */
	List<TopicGroupBean> list;// 当前章节模拟题组数据

	private boolean isStartFromZJLX = false;// 是否从章节练习进来的

	private LoadingDialog loadDialog;// 加载对话框

	/**
	 * Numbers topics across all groups rather than per group. It is a field, so it keeps counting
	 * if another response is parsed.
	 */
	private int topicIndex = 1;// 顺序号

	/**
	 * Only the first delivered batch sets the collect buttons; later batches only append pages.
	 */
	private boolean isFirstLoad = true;// 是否第一个加载
	
	private Fragment frg;

	// Handler下载数据完成，加载布局，并设置收藏按钮
	Handler mHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			// This local list shadows the field; the groups reach the field only through
			// adapter.addItem.
			List<TopicGroupBean> list = (List<TopicGroupBean>) msg.obj;

			if (isFirstLoad == true) {

				if (list != null && list.size() > 0) {

					// On first load the buttons follow the first group, because the pager opens on
					// page 0.
					if (!list.get(0).getSC_ID().equals("-1")) {

						zjlx_overtopic_shoucang.setVisibility(View.GONE);
						zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
					}else {

						zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
						zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
					}
				}
			}

			// The child activity id is the index as a string, e.g. "0", "1", "2" for three groups;
			// each group is passed to it as a Serializable extra.
			for (int i = 0; i < list.size(); i++) {

				Intent i_activity = new Intent(getActivity(), ZJLX_OverTopic_Details.class);
				i_activity.putExtra("topic", (Serializable) list.get(i));
				// 创建子activity，第一个参数使用下标作为id
				View view = manager.startActivity(i + "", i_activity).getDecorView();
				// 添加页卡及对应的题组
				adapter.addItem(view,list.get(i));
			}

			adapter.notifyDataSetChanged();

			if (isFirstLoad == true) {

				isFirstLoad = false;
			}
			
			// Closes the dialog shown by getDataFromServer once the pages exist.
			if(loadDialog!=null){
				
				loadDialog.dismiss();
			}

			super.handleMessage(msg);
		};
	};

	FragmentHelper fh;
	FXBJ_Menu menuBean;
	/**
	 * 
	 * @param isStartFromZJLX
	 *            是否从章节练习进来
	 */
	public ZJLX_OverTopic(FragmentHelper fh,FXBJ_Menu menuBean,boolean isStartFromZJLX) {

		this.fh=fh;
		this.menuBean=menuBean;
		// Decides in onClick whether the start-practice button pops back or pushes a new
		// ZJLX_Topic.
		this.isStartFromZJLX = isStartFromZJLX;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {

		// 将接口传递到MainActivity中
		// Activity一定要实现这个接口 是为了fragment响应主Activity
		try {

			// Both casts must succeed; a host that implements neither interface, or only one of
			// them, gets a ClassCastException here.
			customListener4Fragment = (CustomListener4Fragment) activity;

			fragmentExitListener = (FragmentExitListener) activity;

		} catch (Exception e) {

			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent. initUI then finds the controls through the host activity,
		// which relies on this view already being in the activity's hierarchy.
		return inflater.inflate(R.layout.zjlx_overtopic, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		loadDialog=new LoadingDialog(getActivity());

		// The true argument puts the manager in single mode, so only one child activity is active
		// at a time.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		initUI();// 初始化界面控件
		// The request is posted before list and adapter are created below; mHandler reads the
		// adapter only when the parsed response is delivered.
		getData();// 获取界面显示数据

		list = new ArrayList<TopicGroupBean>();

		viewList = new ArrayList<View>();

		adapter = new ZJLX_OverTopic_Adapter(viewList, list);

		zjlx_overtopic_note_ViewPager.setAdapter(adapter);

		//设置ViewPager滑动事件
		zjlx_overtopic_note_ViewPager.setOnPageChangeListener(new NoteViewPagerChangeListener());
	}

	/**
	 * 初始化UI控件
	 * 
	 * 设置ViewPager 当前备注收藏以及隐藏 设置模拟练习按钮监听
	 */
	private void initUI() {

		zjlx_overtopic_note_ViewPager = (ViewPager) getActivity().findViewById(R.id.zjlx_overtopic_note_ViewPager);

		zjlx_overtopic_shoucang = (FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_shoucang);
		zjlx_overtopic_shoucang.setOnClickListener(this);

		zjlx_overtopic_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_quxiaoshoucang);
		zjlx_overtopic_quxiaoshoucang.setOnClickListener(this);

		zjlx_overtopic_startlx = (FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_startlx);
		zjlx_overtopic_startlx.setOnClickListener(this);

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * isDebug 为真时从服务器获取数据
	 */
	private void getData() {

		// Nothing is loaded unless ApplicationGlobal.isDebug is true; the pager then stays empty,
		// and the collect button's empty-list guard applies.
		if (ApplicationGlobal.isDebug) {

			getDataFromServer();

		}
	}

	/**
	 * 从服务器端获取数据
	 */
	private void getDataFromServer() {
		
		loadDialog.setText("正在加载");
		loadDialog.show();
		
		// 设定网络请求参数
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("xj_id", menuBean.getMenu_Id()));
		// A logged-out user sends an empty user id, so the server can still return the groups.
		list.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_overTopic, list, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {

				try {
					
					// 解析返回数据
					List<TopicGroupBean> list = new ArrayList<TopicGroupBean>();
					// The response is expected to be an array of groups. Each group holds
					// overyearsTopicVOs, and each topic holds options. A missing key throws, and
					// the catch below prints it without sending a message.
					JSONArray js = new JSONArray(result);

					for (int i = 0; i < js.length(); i++) {

						JSONObject jsonObject = js.getJSONObject(i);

						TopicGroupBean topicGroupBean = new TopicGroupBean();

						topicGroupBean.setTopicType(jsonObject.getString("tx_ms"));// 题型
						topicGroupBean.setGroupMS(jsonObject.getString("tmz_ms"));// 描述
						topicGroupBean.setSC_ID(jsonObject.getString("id"));//收藏id
						// These two ids are fixed strings, not values read from the response.
						topicGroupBean.setXJ_ID("zt_minutia");//小节id
						topicGroupBean.setZJ_ID("zt_chapter");//章节id
						topicGroupBean.setTMZ_ID(jsonObject.getString("overtopicgroup_id"));//题目组id

						List<TopicBean> topicList = new ArrayList<TopicBean>();
						JSONArray topicJsonArray = jsonObject.getJSONArray("overyearsTopicVOs");

						for (int j = 0; j < topicJsonArray.length(); j++) {

							JSONObject topicJsonObject = topicJsonArray.getJSONObject(j);

							TopicBean topicBean = new TopicBean();
							
							topicBean.setTM_ID(topicJsonObject.getString("zt_id"));//题目Id
							
							topicBean.setTM_TG(topicJsonObject.getString("zt_tg"));// 题目
							
							topicBean.setTM_RIGHT_XXID(topicJsonObject.getString("right_xxid"));// 选项
							
							topicBean.setORDER(topicJsonObject.getString("order"));//排序
							
							// Example: groups with 2 and 3 topics give sequence numbers 1, 2 and
							// then 3, 4, 5.
							topicBean.setTM_SNXH(topicIndex+"");///顺序号
							
							topicIndex++;// 自增
							
							topicBean.setTM_JX(topicJsonObject.getString("zt_jx"));// 题目解析

							List<OptionsBean> optionList = new ArrayList<OptionsBean>();

							JSONArray optionJsonArray = topicJsonObject.getJSONArray("options");

							for (int k = 0; k < optionJsonArray.length(); k++) {

								JSONObject optionJsonObject = optionJsonArray.getJSONObject(k);

								OptionsBean optionsBean = new OptionsBean();
								optionsBean.setTM_ID(optionJsonObject.getString("zt_id"));// 题目id
								optionsBean.setXX_NR(optionJsonObject.getString("ztxx_nr"));// 选项内容
								optionsBean.setIS_TRUE(optionJsonObject.getString("is_true"));// 是否正确选项
								optionsBean.setXX_BZ(optionJsonObject.getString("ztxx_bz"));// 选项编制
								optionsBean.setXX_ID(optionJsonObject.getString("ztxx_id"));// 选项id
								optionList.add(optionsBean);
							}

							topicBean.setOptionsList(optionList);

							topicList.add(topicBean);
						}

						topicGroupBean.setTopicList(topicList);

						list.add(topicGroupBean);
					}

					// The parsed list goes through mHandler because page creation and adapter
					// changes must run on the thread that owns the views.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					mHandler.sendMessage(msg);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception ex) {

				ex.printStackTrace();
				// Dismisses the loading dialog and shows a retry hint; the pager keeps whatever
				// pages it had.
				loadDialog.dismiss();
				Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();

			}
		});

		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		// The request is also registered with BaseRequest's shared list, as are the collect and
		// uncollect requests.
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * 添加收藏
	 * @param tmz_id
	 */
	private void collectTopic(String tmz_id) {
		
		// Without a logged-in user, a dialog asks whether to log in; the return below means no
		// request is sent on this tap.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					// Starts the Login screen with request code 100.
					startActivityForResult(new Intent(getActivity(), Login.class), 100);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getChildFragmentManager(), "upgrade");
			return;
		}
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", tmz_id));
		list.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));
		// Sends the group id, the user id and MyApplication.profession_id.
		list.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));

		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, list, new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {

						try {

							if(loadDialog!=null){
								
								loadDialog.dismiss();
							}
							
							// An empty reply only closes the dialog, with no toast and no button
							// change.
							if (result == null || "".equals(result)) {

							} else {

								JSONObject js = new JSONObject(result);
								boolean isSuccess = js.getBoolean("success");
								// The id is read before success is checked, so a reply without it
								// throws and is reported as failure 99.
								String id=js.getString("storageOverTipicid");// 返回的主键ID

								if (isSuccess) {

									Message msg = new Message();
									msg.what = 1;
									msg.obj=id;
									// The returned key travels as msg.obj; what 1 makes the
									// handler store it as the current group's SC_ID.
									handler.sendMessage(msg);

								} else {

									handler.sendEmptyMessage(99);
								}
							}
						} catch (Exception e) {

							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception ex) {
						ex.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);

					}
				});

		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Results of collect (1 or 99) and uncollect (2 or 98). Only these messages change SC_ID and
	 * the button visibility after the first load.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			
			case 1://收藏成功 更新收藏图标
			
				// Uses the page that is current when the message is handled, not when the request
				// was sent.
				list.get(zjlx_overtopic_note_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
				
				zjlx_overtopic_shoucang.setVisibility(View.GONE);
				zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
				
			case 2://取消收藏成功
				
				// Resetting to "-1" marks the group as uncollected, so switching back to this page
				// shows the collect button.
				list.get(zjlx_overtopic_note_ViewPager.getCurrentItem()).setSC_ID("-1");
				zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
				zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				
				break;
				
			case 3:
				break;
				
			case 4:
				Toast.makeText(getActivity(), "更新自定义笔记成功",Toast.LENGTH_SHORT).show();
				break;

			case 98:		
				
				Toast.makeText(getActivity(), "取消收藏失败",Toast.LENGTH_SHORT).show();
				
				break;
			case 99:		
				
				Toast.makeText(getActivity(), "收藏失败",Toast.LENGTH_SHORT).show();
				
				break;
			}
		}

	};
	/**
	 * 取消收藏
	 * 根据id取消收藏
	 * @param sc_id 收藏id
	 */
	private void unCollectTopic(String sc_id) {
		
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// The collection id comes from the current group's SC_ID, i.e. the key stored after
		// collecting, or the id field from the load response.
		list.add(new RequestParameter("storOverTopic_id", sc_id));
		list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT, list, new RequestResultCallback() {
					
					@Override
					public void onSuccess(String result) {
						
						try {
							
							if(loadDialog!=null){
								
								loadDialog.dismiss();
							}
							
							if (result == null || "".equals(result)) {
								
							} else {
								
								JSONObject js = new JSONObject(result);
								boolean isSuccess = js.getBoolean("success");
								
								if (isSuccess) {
									
									// Success clears SC_ID in the handler; a false flag, a parse
									// error or a network failure all send 98.
									handler.sendEmptyMessage(2);
									
								} else {
									
									handler.sendEmptyMessage(98);
								}
							}
						} catch (Exception e) {
							
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFail(Exception ex) {
						ex.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
						
					}
				});
		
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		System.out.println("onDestroy");
	}
	
	class NoteViewPagerChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// The same rule as on first load, applied to each newly selected page, so the buttons
			// always show that page's own state.
			if(!list.get(arg0).getSC_ID().equals("-1")){
				
				zjlx_overtopic_shoucang.setVisibility(View.GONE);
				zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
			}else {
				
				zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
				zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.zjlx_overtopic_note_shoucang:
			// With no loaded groups, the tap is ignored instead of reading index 0 of an empty
			// list.
			if (list.size() == 0) break;// 加载失败时没有题目
			int currentItem2 = zjlx_overtopic_note_ViewPager.getCurrentItem();
			collectTopic(list.get(currentItem2).getTMZ_ID());
			break;
			
		case R.id.zjlx_overtopic_note_quxiaoshoucang:
			int currentItem = zjlx_overtopic_note_ViewPager.getCurrentItem();
			unCollectTopic(list.get(currentItem).getSC_ID());
			break;
		
		case R.id.zjlx_overtopic_note_startlx://开始练习，结束回到章节练习,没有从章节练习进来的Fragment入栈
			
			if (isStartFromZJLX) {
				
				// When opened from chapter practice, popping returns to that practice screen.
				fh.pop(getFragmentManager());
			} else{
				// Otherwise a new ZJLX_Topic is pushed, with true so that its own start button can
				// pop back here.
				fh.add(R.id.content_frame,new ZJLX_Topic(fh,menuBean,true), getFragmentManager());//加入栈中
				
			}
			
			// Tells the host that leaving the next screen should ask for confirmation.
			fragmentExitListener.setShowDialog(true);
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * These listener methods are empty here; this fragment calls the host's implementations
	 * through fragmentExitListener.
	 */
	@Override
	public void onExitFragment() {
		
	}


	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
		
	}


	@Override
	public void setShowDialog(boolean isShowDialog) {
		
	}

	RootBaseAlertDialog alertDialog;
	RootBaseDialog rootBaseDialog;
	@Override
	public void showDialog() {
		// The confirm button clears the host's confirmation flag and asks the host to leave the
		// fragment. The cancel button sets the flag again, so the next back press asks once more.
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒", "确定放弃答题？", new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragmentExitListener.setShowDialog(false);
				fragmentExitListener.onExitFragment();
				alertDialog.dismiss();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragmentExitListener.setShowDialog(true);
				alertDialog.dismiss();
			}
		}, null);
		alertDialog.showDialog();
	}
}
