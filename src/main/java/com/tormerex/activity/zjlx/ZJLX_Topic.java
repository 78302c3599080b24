/*
 * Shows a chapter's practice questions as a swipeable ViewPager, one page per question group,
 * fetched from the server ten positions at a time and hosted as embedded ZJLX_Topic_Details
 * activities. On start it restores the last viewed position from SharedPreferences or, for a
 * logged-in user with no saved position, from the server, then widens the first request so that
 * position is loaded. Network callbacks post to mHandlerTopic (loading and paging) or handler
 * (collect and uncollect), and those handlers update the views. The page listener tracks the
 * current position, prefetches the next window near its end, and prompts for login or membership.
 * onStop saves the position locally and, when logged in, uploads it.
 */
package com.tormerex.activity.zjlx;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.GetAuth.Auth;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.fxbj.FXBJ_Note;
import com.tormerex.activity.hyzx.Recharge;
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
import com.tormerex.bean.zjlx.TopicTypeBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;
import com.tormerex.utils.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement both CustomListener4Fragment and FragmentExitListener;
 * onAttach casts to both. This fragment also implements FragmentExitListener so the activity can
 * ask it to show its exit confirmation.
 */
public class ZJLX_Topic extends RootBaseFragment implements
		OnClickListener, FragmentExitListener {

	/**
	 * Zero-based index of the selected page; onStop saves it and the counter shows it plus one.
	 */
	private int currentTopic = 0;// 当前所在题目

	// FXBJ传来的参数
	private FXBJ_Menu menuBean;
	/**
	 * Question groups backing the pager, shared with the adapter. Pages are looked up by pager
	 * position here, and a group's SC_ID of "-1" marks it as not collected.
	 */
	List<TopicGroupBean> list;
	/**
	 * Decor views of the embedded detail activities, one per page, also handed to the adapter.
	 */
	List<View> viewList;
	// ViewPager
	private ViewPager zjlx_topic_ViewPager;// 题目展示ViewPager
	// 顶部显示控件
	private TextView tv_total;

	private FrameLayout zjlx_shoucang;// 收藏按钮
	private FrameLayout zjlx_zhangjiezhenti;// 章节真题按钮
	private FrameLayout zjlx_quxiaoshoucang;// 取消收藏按钮
	
	private FrameLayout zjlx_lookNote;// 查看笔记按钮
	private FrameLayout zjlx_jx;// 解析按钮
	
	SharedPrenfenceUtil sp;
	
	RootBaseAlertDialog alertDialog;
	
	ZJLX_Topic_Adapter adapter;
	/**
	 * Running page counter across all loads, used both as the LocalActivityManager id of each
	 * embedded activity and to decide which page gets showJiaojuan.
	 */
	int viewIndex = 0;

	/**
	 * Question types already flagged with a type heading. It persists across page loads, so only
	 * the first group of each type ever seen is flagged.
	 */
	Map<String, Boolean> typeMap;

	private LoadingDialog loadDialog;

	/**
	 * Hosts one ZJLX_Topic_Details activity per page; the id is the page index as a string, which
	 * onClick uses to find the current page's activity.
	 */
	LocalActivityManager manager = null;
	/**
	 * Total number of questions reported by the server, shown as the denominator of the counter
	 * and used to stop paging.
	 */
	private int topicCount = 0;

	/**
	 * startNum and endNum form the half-open window [startNum, endNum) sent as start and end,
	 * advanced by pageSize in loadMoreTopic.
	 */
	private int pageSize = 10;// 分页，一页加载10个题目数据
	private int startNum = 0;// 排序的第几个开始
	private int endNum = pageSize;// 排序的第几个结束
	
	private boolean isStartFromFXBJ = false;// 是否从复习笔记进入
	
	/**
	 * Saved position to jump to after the first load, read from preferences or from the server
	 * history.
	 */
	private int count;
	
	/**
	 * Running sequence number given to each question as TM_SNXH, starting at 1 and continuing
	 * across page loads.
	 */
	private int topicIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The key combines the stored profession id with the chapter and section ids, so each
		// section remembers its own position; onActivityCreated reads the same key.
		sp.putIntValue(
				sp.getStringValue("profession_id", "")+"_"+menuBean.getParent_Id()+"_"+menuBean.getMenu_Id(),
				currentTopic);
		sp.commit();
		// The server copy is only kept for LOGIN_AUTH users, matching the branch in
		// onActivityCreated that reads it back.
		if(GetAuth.authType == Auth.LOGIN_AUTH)upLoadHistoryPositionToServer();
	}
	
	private CustomListener4Fragment customListener4Fragment;
	private FragmentExitListener fragmentExitListener;
	@Override
	public void onAttach(Activity activity) {
		try {
			// A ClassCastException here means the host activity lacks one of the two interfaces;
			// it is rethrown with the activity's name.
			customListener4Fragment = (CustomListener4Fragment) activity;
			fragmentExitListener = (FragmentExitListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	private FragmentHelper fh;
	
	/**
	 * Dependencies arrive through the constructor, so this fragment has no no-argument
	 * constructor.
	 */
	public ZJLX_Topic(FragmentHelper fh,FXBJ_Menu menuBean,boolean isStartFromFXBJ){
		this.fh = fh;
		this.menuBean = menuBean;
		this.isStartFromFXBJ = isStartFromFXBJ;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zjlx_topic, null);
		return view;
	}

	private Fragment frg;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sp = new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		// The local activity manager receives dispatchCreate before any embedded activity is
		// started in mHandlerTopic.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		frg = this;
		// Other screens can advance this pager by one page by sending the "zjlx_move_to_next"
		// broadcast.
		IntentFilter intentFilter = new IntentFilter(
				"zjlx_move_to_next");
		ZJLX_MoveToNext = new ZJLX_MoveToNext();
		getActivity().registerReceiver(ZJLX_MoveToNext, intentFilter);
		
		// The "paySuccess2LoadMore" broadcast loads the next window after a payment.
		IntentFilter intent2PaySuccess = new IntentFilter(
				"paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, intent2PaySuccess);
		
		initUI();
		// Causes the first successful load to jump the pager to count.
		isFirstScroll = true;
		//如果本地有历史记录，则读取本地的历史记录
		count = sp.getIntValue(sp.getStringValue("profession_id", "")+"_"+menuBean.getParent_Id()+"_"+menuBean.getMenu_Id(),0);
		if(count > 0){
			// Widens the first window to reach the saved position. Example: count 23 gives 23 >=
			// 10 and 23/10 = 2, so endNum = 3*10 = 30 and the request covers 0..30. count 5 fails
			// the first test and keeps endNum 10. count 10 gives endNum 20.
			if(count >= endNum && count/pageSize > 0 )endNum = (count/pageSize + 1)*pageSize;// 排序的第几个结束
			getData();
		}else if(GetAuth.authType == Auth.LOGIN_AUTH){
			//如果本地没有历史记录，并且处于登录状态，则请求服务器记录
			getHistoryPositionFromServer();
		}else{
			//如果本地没有历史记录，并且不处于登录状态，则继续下一步的操作
			getData();
		}
		// The adapter and its lists are created after the request is sent; the results are applied
		// later through mHandlerTopic's messages.
		list = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		System.out.println("list="+list+"viewList="+viewList);
		adapter = new ZJLX_Topic_Adapter(viewList , list);
		zjlx_topic_ViewPager.setAdapter(adapter);
		TopicViewPagerChangeListener topicViewPagerChangeListener = new TopicViewPagerChangeListener();
		zjlx_topic_ViewPager.setOnPageChangeListener(topicViewPagerChangeListener);
		// Replaces ViewPager's private mScroller by reflection so page changes animate over 200 ms
		// with deceleration. If the field can't be found or set, the error is only printed and the
		// default scroller stays.
		try { 
            Field mField; 
            mField = ViewPager.class.getDeclaredField("mScroller"); 
            mField.setAccessible(true); 
            ViewPagerScroller mScroller = new ViewPagerScroller( getActivity().getBaseContext(), 
                            new DecelerateInterpolator()); 
            mScroller.setDurationTime(200); 
            mField.set(zjlx_topic_ViewPager, mScroller); 
       } catch (Exception e) { 
    	   e.printStackTrace(); 
       } 
		typeMap = new HashMap<String, Boolean>();
		((TextView) getActivity().findViewById(R.id.header_name)).setText(menuBean.getMenu_mc());
		// Turns on the exit confirmation so that leaving asks before abandoning practice.
		fragmentExitListener.setShowDialog(true);
	}
	
	private LinearLayout zjlx_noTopicAlert;

	/**
	 * Views are found through the activity, not the inflated fragment view, so this must run after
	 * the layout is attached; onActivityCreated calls it.
	 */
	private void initUI() {
		zjlx_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.zjlx_topic_ViewPager);
		tv_total = (TextView) getActivity().findViewById(R.id.tv_total);
		zjlx_shoucang = (FrameLayout) getActivity().findViewById(R.id.zjlx_shoucang);
		zjlx_shoucang.setOnClickListener(this);
		zjlx_zhangjiezhenti = (FrameLayout) getActivity().findViewById(R.id.zjlx_zhangjiezhenti);
		zjlx_zhangjiezhenti.setOnClickListener(this);
		zjlx_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.zjlx_quxiaoshoucang);
		zjlx_quxiaoshoucang.setOnClickListener(this);
		
		zjlx_lookNote = (FrameLayout) getActivity().findViewById(R.id.zjlx_lookNote);
		zjlx_lookNote.setOnClickListener(this);
		zjlx_jx = (FrameLayout) getActivity().findViewById(R.id.zjlx_jx);
		zjlx_jx.setOnClickListener(this);
		zjlx_noTopicAlert = (LinearLayout) getActivity().findViewById(R.id.zjlx_noTopicAlert);
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		System.out.println("######################"+requestCode);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				// After a 500 ms delay, if the user now has LOGIN_AUTH, the next window is loaded.
				if(requestCode == 100 && GetAuth.authType == Auth.LOGIN_AUTH){
					loadMoreTopic();
				}
			}
		};
		handler.postDelayed(r, 500);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again it re-registers itself as the activity's exit
		// listener and turns the confirmation back on.
		if(!hidden){
			fragmentExitListener.setListener(this);
			fragmentExitListener.setShowDialog(true);
		}
		super.onHiddenChanged(hidden);
	}
	
	private void getData(){
		// The server fetch runs only when ApplicationGlobal.isDebug is true; otherwise nothing is
		// requested.
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}
	}

	/**
	 * Asks the server for the saved position of this chapter and section. Success posts the
	 * "index" string as message 3; a JSON error or network failure falls back to getData with the
	 * default window.
	 */
	private void getHistoryPositionFromServer() {
		List<RequestParameter> requestContent = new ArrayList<RequestParameter>();
		requestContent.add(new RequestParameter("zj_id", menuBean.getParent_Id()));
		requestContent.add(new RequestParameter("xj_id", menuBean.getMenu_Id()));
		requestContent.add(new RequestParameter("yh_id", MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		requestContent.add(new RequestParameter("zy_id", MyApplication.profession_id));
		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_ZJLX_getTopicHistory, requestContent,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String datas) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(datas);
							Message msg = mHandlerTopic.obtainMessage();
							msg.what = 3;
							msg.obj = jsonObject.getString("index");
							mHandlerTopic.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							getData();
						}
					}

					@Override
					public void onFail(Exception ex) {
						getData();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * Sends currentTopic as index for this chapter and section; both callbacks are empty, so the
	 * result is not checked.
	 */
	private void upLoadHistoryPositionToServer() {
		List<RequestParameter> requestContent = new ArrayList<RequestParameter>();
		requestContent.add(new RequestParameter("zj_id", menuBean.getParent_Id()));
		requestContent.add(new RequestParameter("xj_id", menuBean.getMenu_Id()));
		requestContent.add(new RequestParameter("yh_id", MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		requestContent.add(new RequestParameter("zy_id", MyApplication.profession_id));
		requestContent.add(new RequestParameter("index", String.valueOf(currentTopic)));
		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_ZJLX_uploadTopicHistory, requestContent,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String datas) {
					}

					@Override
					public void onFail(Exception ex) {
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * Shows the loading dialog and requests questions startNum..endNum. mHandlerTopic dismisses
	 * the dialog for every message, so each outcome (1 success, 2 failure) closes it.
	 */
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> requestContent = new ArrayList<RequestParameter>();
		requestContent.add(new RequestParameter("xj_id", menuBean.getMenu_Id()));
		requestContent.add(new RequestParameter("login_id", MyApplication.userInfo==null?"":MyApplication.userInfo.getSessionID()));
		requestContent.add(new RequestParameter("zy_id", MyApplication.profession_id));
		requestContent.add(new RequestParameter("start", startNum + ""));
		requestContent.add(new RequestParameter("end", endNum + ""));
		requestContent.add(new RequestParameter("yh_id", MyApplication.userInfo!=null?MyApplication.userInfo.getYh_id():""));
		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_ZJLX_TopicList, requestContent,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String datas) {
						try {
							// This local list of types shadows the field list of groups; it is
							// only passed on in the message.
							List<TopicTypeBean> list = new ArrayList<TopicTypeBean>();
							JSONObject jsonObject = new JSONObject(datas);
							
							// The server total, not the size of this window; paging stops once
							// list.size() reaches it.
							topicCount = jsonObject.getInt("count");

							// Expected shape: topiclist holds types, each with a list of groups,
							// each group with topics, each topic with optionsList. Any missing key
							// or wrong type throws and is reported as message 2.
							JSONArray topiclistJSONArray = (JSONArray) jsonObject
									.get("topiclist");
							for (int i = 0; i < topiclistJSONArray.length(); i++) {
								JSONObject iJsonObject = (JSONObject) topiclistJSONArray
										.get(i);
								TopicTypeBean topicTypeBean = new TopicTypeBean();
								topicTypeBean.setType(iJsonObject
										.getString("topictype"));
								topicTypeBean.setMultiple(iJsonObject
										.getBoolean("multiple"));
								List<TopicGroupBean> groups = new ArrayList<TopicGroupBean>();
								JSONArray topicgroupJSONArray = iJsonObject
										.getJSONArray("list");
								for (int j = 0; j < topicgroupJSONArray.length(); j++) {
									JSONObject jJsonObject = (JSONObject) topicgroupJSONArray
											.get(j);
									TopicGroupBean topicGroupBean = new TopicGroupBean();
									topicGroupBean.setTopicType(topicTypeBean.getType());
									topicGroupBean.setTMZ_ID(jJsonObject
											.getString("groupid"));
									topicGroupBean.setGroupMS(jJsonObject
											.getString("tmz_ms"));
									topicGroupBean.setSC_ID(jJsonObject
											.getString("storTopic_id"));
									List<TopicBean> topics = new ArrayList<TopicBean>();
									JSONArray topicsJSONArray = jJsonObject
											.getJSONArray("topics");
									for (int k = 0; k < topicsJSONArray.length(); k++) {
										JSONObject kJsonObject = (JSONObject) topicsJSONArray
												.get(k);
										TopicBean topicBean = new TopicBean();
										topicBean.setTM_ID(kJsonObject
												.getString("TM_ID"));
										topicBean.setTMZ_ID(kJsonObject
												.getString("TMZ_ID"));
										// Numbers questions in arrival order across windows.
										// Example: if the first window held 12 questions, the next
										// window's first question gets 13.
										topicBean.setTM_SNXH(topicIndex+"");
										topicIndex++;
										topicBean.setTM_TG(kJsonObject
												.getString("TM_TG"));
										topicBean.setORDER(kJsonObject
												.getString("ORDER"));
										topicBean.setIS_DTP(kJsonObject
												.getString("IS_DTP"));
										topicBean.setTM_JX(kJsonObject
												.getString("TM_JX"));
										topicBean.setTM_LSDA(kJsonObject
												.getString("TM_LSDA"));
										topicBean.setTM_ZW(kJsonObject
												.getString("TM_ZW"));
										topicBean.setTM_RIGHT_XXID(kJsonObject
												.getString("TM_RIGHT_XXID"));

										List<OptionsBean> options = new ArrayList<OptionsBean>();
										JSONArray optionsJSONArray = kJsonObject
												.getJSONArray("optionsList");
										for (int l = 0; l < optionsJSONArray
												.length(); l++) {
											JSONObject lJsonObject = (JSONObject) optionsJSONArray
													.get(l);
											OptionsBean optionBean = new OptionsBean();
											optionBean
													.setXX_ID(lJsonObject
															.getString("XX_ID"));
											optionBean
													.setTM_ID(lJsonObject
															.getString("TM_ID"));
											optionBean
													.setXX_BZ(lJsonObject
															.getString("XX_BZ"));
											optionBean
													.setXX_NR(lJsonObject
															.getString("XX_NR"));
											optionBean
													.setIS_TRUE(lJsonObject
															.getString("IS_TRUE"));
											options.add(optionBean);
										}
										topicBean.setOptionsList(options);
										topics.add(topicBean);
									}
									topicGroupBean.setTopicList(topics);
									groups.add(topicGroupBean);
								}
								topicTypeBean.setGroup(groups);
								list.add(topicTypeBean);
							}
							// 每种题型的第一组题目标记为需要提示题型
							for(int i = 0;i<list.size();i++)
							{
								if(typeMap.get(list.get(i).getType()) == null){
									typeMap.put(list.get(i).getType(), false);
								}
								for(int j = 0;j<list.get(i).getGroup().size();j++)
								{
									if(j == 0 && typeMap.get(list.get(i).getType()) == false)
									{
										list.get(i).getGroup().get(j).setAlert(true);
										list.get(i).getGroup().get(j).setAlertContent(list.get(i).getType());
										typeMap.put(list.get(i).getType(), true);
									}
								}
							}
							
							Message msg = new Message();
							msg.what = 1;
							msg.obj = list;
							mHandlerTopic.sendMessage(msg);
						} catch (Exception e) {
							mHandlerTopic.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception ex) {
						ex.printStackTrace();
						mHandlerTopic.sendEmptyMessage(2);
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Moves the window forward by one page. Example: start 0, end 30 becomes start 30, end 40.
	 */
	private void loadMoreTopic() {
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
	}

	/**
	 * With no logged-in user it offers login with request code 100 and returns without a request.
	 * Otherwise it posts the collect request. Success sends message 1 with the new storage id to
	 * handler; success=false, a parse error or a network failure sends 99. An empty response only
	 * closes the dialog.
	 */
	private void collectTopic(String menuID,String topicGroupID) {
		if(MyApplication.userInfo == null){
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(), Login.class);
					startActivityForResult(intent, 100);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(com.tormerex.R.style.customDialog,
					com.tormerex.R.style.customDialog);
			rootBaseDialog.setCancelable(true);

			rootBaseDialog.show(getChildFragmentManager(), "upgrade");
			return;
		}
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> requestContent = new ArrayList<RequestParameter>();
		requestContent.add(new RequestParameter("storageTopic.MENU_ID", menuID));
		requestContent.add(new RequestParameter("storageTopic.TOPICGROUP_ID", topicGroupID));
		requestContent.add(new RequestParameter("storageTopic.YH_ID", MyApplication.userInfo.getYh_id()));
		requestContent.add(new RequestParameter("storageTopic.ZY_ID", MyApplication.profession_id));

		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_ZJLX_CollectZJLX, requestContent,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String datas) {
						try {
							if(loadDialog != null)loadDialog.dismiss();
							if(datas ==null||"".equals(datas))
							{
								
							}else{
								JSONObject jsonObject = new JSONObject(datas);
								boolean isSuccess = jsonObject.getBoolean("success");
								String storageTopicId = jsonObject.getString("storagetopicid");
								if(isSuccess){
									Message message = new Message();
									message.what = 1;
									message.obj = storageTopicId;
									handler.sendMessage(message);
								}else{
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
	 * Removes the collection record with the given storage id. Success sends 2; failure sends 98.
	 * It reads userInfo directly, so it relies on a user being logged in.
	 */
	private void unCollectTopic(String storzjlx_id) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> requestContent = new ArrayList<RequestParameter>();
		requestContent.add(new RequestParameter("storTopic_id", storzjlx_id));
		requestContent.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));

		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_ZJLX_unCollectZJLX, requestContent,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String datas) {
						try {
							if(loadDialog != null)loadDialog.dismiss();
							if(datas ==null||"".equals(datas))
							{
								
							}else{
								JSONObject jsonObject = new JSONObject(datas);
								boolean isSuccess = jsonObject.getBoolean("success");
								if(isSuccess){
									handler.sendEmptyMessage(2);
								}else{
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

	private ZJLX_MoveToNext ZJLX_MoveToNext;
	
	class ZJLX_MoveToNext extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Advances one page; on the last page ViewPager keeps the index in range.
			zjlx_topic_ViewPager.setCurrentItem(zjlx_topic_ViewPager.getCurrentItem()+1);
		}
		
	}
	
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			loadMoreTopic();
		}
		
	}
	
	private boolean isFirstScroll = false;

	Handler mHandlerTopic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Handles a loaded window: each group becomes a page by starting a
				// ZJLX_Topic_Details activity under id viewIndex and adding its decor view with
				// the group to the adapter.
				tv_total.setText((currentTopic+1)+"/"+topicCount);
				List<TopicTypeBean> groupType = (List<TopicTypeBean>) msg.obj;
				for(int i=0;i<groupType.size();i++)
				{
					for(int j=0 ;j < groupType.get(i).getGroup().size();j++)
					{
						Intent intent = new Intent(getActivity(), ZJLX_Topic_Details.class);
						intent.putExtra("topic", groupType.get(i).getGroup().get(j));
						// showJiaojuan is true only for the page whose running index equals
						// topicCount minus one.
						if(viewIndex == topicCount-1){
							intent.putExtra("showJiaojuan", true);
						}else{
							intent.putExtra("showJiaojuan", false);
						}
						Window w = manager.startActivity(viewIndex+"",intent) ;
						View view = w.getDecorView() ;
						adapter.addItem(view, groupType.get(i).getGroup().get(j));
						viewIndex ++;
						// On the very first load, sets the collect or uncollect button from the
						// first group of the first type; after that, onPageSelected keeps the
						// buttons in step.
						if(isFirstLoad){
							if(groupType.get(0).getGroup() != null && groupType.get(0).getGroup().size() > 0){
								if(!groupType.get(0).getGroup().get(0).getSC_ID().equals("-1")){
									zjlx_shoucang.setVisibility(View.GONE);
									zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);
								}else{
									zjlx_shoucang.setVisibility(View.VISIBLE);
									zjlx_quxiaoshoucang.setVisibility(View.GONE);
								}
							}
							isFirstLoad = false;
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Jumps once to the restored position, after the pages exist and the adapter has
				// been notified.
				if(isFirstScroll){
					zjlx_topic_ViewPager.setCurrentItem(count);
					isFirstScroll = false;
				}
				break;
			// Load failure: shows the no-questions notice, hides the pager and drops the exit
			// confirmation.
			case 2:
				zjlx_noTopicAlert.setVisibility(View.VISIBLE);
				zjlx_topic_ViewPager.setVisibility(View.GONE);
				fragmentExitListener.setShowDialog(false);
				break;
			case 3:
				// 服务器返回的历史位置
				count = Integer.valueOf((String) msg.obj);
				if(count >= endNum && count/pageSize > 0)endNum = (count/pageSize + 1)*pageSize;
				getData();
				break;
			}
			if(loadDialog != null)loadDialog.dismiss();
			super.handleMessage(msg);
		}
	};

	boolean isFirstLoad = true;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 收藏成功后更新UI，显示取消收藏的按钮
				list.get(zjlx_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
				zjlx_shoucang.setVisibility(View.GONE);
				zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);

				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// "-1" marks the group as not collected, which onPageSelected and the first load
				// use to pick the button.
				list.get(zjlx_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
				zjlx_shoucang.setVisibility(View.VISIBLE);
				zjlx_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Jumps the pager to the page number carried in msg.what.
			zjlx_topic_ViewPager.setCurrentItem(msg.what);
		}
	};

	class TopicViewPagerChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the buttons and the counter in sync with the selected group's collection
			// state.
			currentTopic = arg0;
			//设置顶部导航条
			if(!list.get(arg0).getSC_ID().equals("-1")){
				zjlx_shoucang.setVisibility(View.GONE);
				zjlx_quxiaoshoucang.setVisibility(View.VISIBLE);
			}else{
				zjlx_shoucang.setVisibility(View.VISIBLE);
				zjlx_quxiaoshoucang.setVisibility(View.GONE);
			}
			tv_total.setText((currentTopic+1)+"/"+topicCount);
			
			// Prefetch rule: for LOGIN_AUTH users, loads the next window once the selection is
			// within two pages of endNum and fewer than topicCount groups are loaded. Example:
			// endNum 10, selecting page 8 gives 10 - 8 = 2 and triggers a load.
			if (GetAuth.authType == Auth.LOGIN_AUTH && endNum - arg0 <= 2 && zjlx_topic_ViewPager.getChildCount() <= list.size()) {
				if(list != null && list.size() < topicCount)loadMoreTopic();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Counts consecutive callbacks whose pixel offset is 0; any movement resets the count.
			if (arg2 == 0) {
				zeroCount++;
			} else {
				zeroCount = 0;
			}
			// On the third zero-offset callback in a row, unless a prompt is already showing, a
			// prompt appears: login for anonymous users, membership for logged-in users without
			// LOGIN_AUTH. Users with LOGIN_AUTH see nothing.
			boolean isShowDialogAlert = zeroCount > 2;
			if (isShowDialogAlert && (alertDialog == null || !alertDialog.isShowing())) {
				if(MyApplication.userInfo == null){
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("友情提示", "您还未登录，登录后继续操作", new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							Intent intent = new Intent(getActivity(), Login.class);
							startActivityForResult(intent, 100);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					},null);
					alertDialog.showDialog();
				}else{
					if(GetAuth.authType != Auth.LOGIN_AUTH){
						alertDialog = new RootBaseAlertDialog(getActivity());
						alertDialog.setdd("付费提示",
								"加入宝典会员，高效复习，无忧通关！", new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
										intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
										intent.setClass(getActivity(), Recharge.class);
										// Recharge uses request code 100, so returning from it
										// goes through onActivityResult's delayed reload.
										startActivityForResult(intent, 100);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
									}
								},"现在加入");
						alertDialog.showDialog();
					}
				}
			}
		}

		int zeroCount = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered on the activity in onActivityCreated and are unregistered
		// here; the shared header title is reset to the chapter-list title.
		if(ZJLX_MoveToNext != null)
			getActivity().unregisterReceiver(ZJLX_MoveToNext);
		if(paySuccess2LoadMoreBroadCast!=null)
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
		((TextView) getActivity().findViewById(R.id.header_name)).setText("章节练习");
		System.out.println("ZJLX_Topic--------->onDestroy");
	}

	RootBaseDialog rootBaseDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zjlx_zhangjiezhenti:
			// Opening the past-exam view pushes a new fragment and turns off the exit confirmation
			// so the switch is not treated as abandoning practice.
			fh.add(R.id.content_frame, new ZJLX_OverTopic(fh,menuBean,true), getFragmentManager());
			fragmentExitListener.setShowDialog(false);
			break;
		case R.id.zjlx_shoucang:
			if(list != null && list.size() > 0){
				int position = zjlx_topic_ViewPager.getCurrentItem();
				collectTopic(menuBean.getMenu_Id(), list.get(position).getTMZ_ID());
			}
			break;
		case R.id.zjlx_quxiaoshoucang:
			int position = zjlx_topic_ViewPager.getCurrentItem();
			// This button is only visible for a collected group, so the current group's SC_ID is a
			// real storage id, not "-1".
			unCollectTopic(list.get(position).getSC_ID());
			break;
		case R.id.zjlx_lookNote:
			// When opened from the notes screen, going back pops to it instead of stacking another
			// note fragment.
			if(isStartFromFXBJ) fh.pop(getFragmentManager());
			else fh.add(R.id.content_frame, new FXBJ_Note(fh,menuBean,true), getFragmentManager());
			fragmentExitListener.setShowDialog(false);
			break;
		case R.id.zjlx_jx:
			if(list.size() == 0) break;// 加载失败时没有题目
			// Finds the embedded activity by the same string id used when it was started, which
			// equals the pager position.
			ZJLX_Topic_Details  zjlx_Topic_Details =(ZJLX_Topic_Details) manager.getActivity(""+zjlx_topic_ViewPager.getCurrentItem());
			zjlx_Topic_Details.showJX();
			break;
		default:
			break;
		}
	}

	@Override
	public void onExitFragment() {
		System.out.println("ZJLX_Topic----->onExitFragment");
		
	}

	@Override
	public void showDialog() {
		// Asks before leaving. Confirm turns the confirmation off and tells the host activity to
		// exit the fragment. Cancel keeps it on.
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒", "确定放弃练习？", new OnClickListener() {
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
		},null);
		alertDialog.showDialog();
	}


	@Override
	public void setShowDialog(boolean showDialog) {
		
	}

	@Override
	public void setListener(FragmentExitListener fragmentExitListener) {
		
	}

}
