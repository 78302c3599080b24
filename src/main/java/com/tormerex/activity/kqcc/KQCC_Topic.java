/*
 * Runs a paged exam-sprint quiz inside a host activity: it downloads question groups from the
 * server in windows of ten, shows each group as an embedded activity page in a ViewPager, and
 * hands the answers to a result screen on submit. Network callbacks parse the JSON on a worker
 * thread and post the parsed type/group/topic tree to mHandler_topic, which builds the pages on
 * the main thread. The start/end window, viewIndex and list have to stay in step, because the code
 * reads list by pager position. Broadcasts, the answer sheet, login or recharge prompts and
 * favourite toggling all go back into loadMoreTopic, getDataFromServer or the pager position. The
 * host activity must implement both listener interfaces, which supply the exit prompt and the
 * timer.
 */
package com.tormerex.activity.kqcc;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.zjlx.TopicTypeBean;
import com.tormerex.bean.ztzc.LNZT_units;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考前冲刺 答题模块
 * 
 */
public class KQCC_Topic extends RootBaseFragment implements OnClickListener, FragmentExitListener{
	/**
	 * Hosts one KQCC_Topic_Details activity per question group; each is keyed by the string form
	 * of its pager position, so the page at position 3 is manager.getActivity("3").
	 */
	LocalActivityManager manager = null;
	SharedPrenfenceUtil sp;
	//广播
	private ZTZC_JiaojuanBroad ZTZC_JiaojuanBroad;
	private ZTZC_MoveToNext ZTZC_MoveToNext;
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	//加载中提示
	private LoadingDialog loadDialog;
	// 加载计时器相关
	private TimerHelper th;

	//list用来存储topicgroup 也就是小类
	List<TopicGroupBean> list;
	private Fragment frg;
	//viewpager
	private ViewPager ztzc_topic_ViewPager;
	//按钮
	private FrameLayout ztzc_datika,ztzc_jx,ztzc_jiaojuan;
	//viewlist用来存储view
	List<View> viewList;
	//adapter
	KQCC_Topic_Adapter adapter;
	//topicgrouo总数量
	private int topicGroupCount = 0;
	//总题目数量
	private int topicCount = 0;
	//答题卡
	private KQCC_Datika datika;
	//每次加载几道题目
	private int pageSize = 10;
	//从多少从题目开始
	private int startNum = 0;
	//加载到哪里结束
	private int endNum = pageSize;
	//用来保存当前题目的序号，拼接到前面用
	private int topicIndex = 1;
	//保存view的下标
	int viewIndex = 0;
	//登录提示框
	RootBaseDialog rootBaseDialog;
	//用来存放提示框的
	RootBaseAlertDialog alertDialog;
	//自定义监听器
	private CustomListener4Fragment customListener4Fragment;
	private FragmentExitListener fragmentExitListener;
	//是否是第一次加载
	boolean isFirstLoad = true;
	
	/**
	 * Unit being practised; its id goes into every load and jump request, and its name is shown in
	 * the shared header.
	 */
	private LNZT_units units;

	/**
	 * Both values are only taken through this constructor, so the fragment has to be built in code
	 * with its unit, not recreated by the framework from a no-argument constructor.
	 */
	public KQCC_Topic(FragmentHelper fh,LNZT_units units) {
		super();
		this.fh = fh;
		this.units = units;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		 // Both casts must succeed: the host supplies the timer (startTimer/stopTimer) and the
		 // exit-prompt switch, and any other activity fails here with a ClassCastException.
		 try {
			 customListener4Fragment = (CustomListener4Fragment) activity;
			 fragmentExitListener = (FragmentExitListener)activity;
	        } catch (Exception e) {
	          	  throw new ClassCastException(activity.toString()
	                      + "must implement mbtnListener");
	        }
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kqcc_topic, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		sp=new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		// dispatchCreate has to run before manager.startActivity is used in mHandler_topic,
		// because that is the point where the embedded activities get their parent state.
		manager = new LocalActivityManager(this.getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		
		frg = this;
		//注册广播接收器
		IntentFilter if_jiaojuan = new IntentFilter("ztzc_jiaojuan");  
		ZTZC_JiaojuanBroad = new ZTZC_JiaojuanBroad();
		// Receivers are registered on the activity and removed in onDestroy; each one sends an
		// outside event ("ztzc_jiaojuan", "ztzc_move_to_next", "paySuccess2LoadMore") into
		// submitExam, a page advance or loadMoreTopic.
		getActivity().registerReceiver(ZTZC_JiaojuanBroad, if_jiaojuan);
		
		//注册广播
		IntentFilter if_moveToNext = new IntentFilter("ztzc_move_to_next");  
		ZTZC_MoveToNext=new ZTZC_MoveToNext();
		getActivity().registerReceiver(ZTZC_MoveToNext, if_moveToNext);
		
		//注册广播，充值成功后刷新
		IntentFilter ifPaySuccess = new IntentFilter("paySuccess2LoadMore");  
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, ifPaySuccess);
		
		// The views must be found before getData, because the load failure path changes the
		// visibility of the pager and of the no-topic panel.
		initUI();
		
		//加载数据
		getData();
		
		//初始化list
		list = new ArrayList<TopicGroupBean>();
		// The request from getData finishes asynchronously, and its results reach mHandler_topic,
		// which runs on this same main thread. So list, viewList and the adapter built below are
		// in place before any page is added.
		viewList = new ArrayList<View>();
		//初始化adapter
		adapter = new KQCC_Topic_Adapter(viewList,list);
		
		ztzc_topic_ViewPager.setAdapter(adapter);
		ztzc_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
		
		/*typemap用来放题目的类型 多选 单选之类的 第一次需要放 为了知道哪里是多选哪里是单选的开始
		 * 用来给alter付值的
		 * */
		typeMap = new HashMap<String, Boolean>();
		
		//开启退出提示
		fragmentExitListener.setShowDialog(true);
		
		((TextView)getActivity().findViewById(R.id.header_name)).setText(units.getZTDY_MC());
	}

	/**
	 * Looks the controls up in the activity's view tree rather than in this fragment's own
	 * inflated view, so the host layout must contain these ids.
	 */
	private void initUI() {
		ztzc_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.ztzc_topic_ViewPager);
		ztzc_datika = (FrameLayout) getActivity().findViewById(R.id.ztzc_datika);
		ztzc_datika.setOnClickListener(this);
		
		ztzc_jx = (FrameLayout) getActivity().findViewById(R.id.ztzc_jx);
		ztzc_jx.setOnClickListener(this);
		
		ztzc_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.ztzc_jiaojuan);
		ztzc_jiaojuan.setOnClickListener(this);

		ztzc_noTopicAlert = (LinearLayout) getActivity().findViewById(R.id.ztzc_noTopicAlert);
	}
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		System.out.println("######################"+requestCode);
		// Runs 500 ms later on the current looper. Only requestCode 100 (the login and recharge
		// screens) can lead to the next page being loaded, and only if GetAuth now reports
		// LOGIN_AUTH.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(requestCode == 100){
					//如果有登录权限 则加载更多
					if(GetAuth.authType==GetAuth.Auth.LOGIN_AUTH){
						loadMoreTopic();
					}
				}
			}
		}, 500);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, this fragment registers itself again as the host's exit listener and
		// turns the leave-confirmation back on.
		if(!hidden){
    		fragmentExitListener.setListener(this);
    		fragmentExitListener.setShowDialog(true);
    	}
    	
		super.onHiddenChanged(hidden);
	}
	/**
	 * 加载所有数据
	 */
	private void getData(){
		// The server load is started only when ApplicationGlobal.isDebug is true; otherwise no
		// questions are requested and the pager stays empty.
		if(ApplicationGlobal.isDebug){
			getDataFromServer();
		}
	}
	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// With no logged-in user, the session and user ids are sent as empty strings.
		list.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		list.add(new RequestParameter("login_id", MyApplication.userInfo==null?"":MyApplication.userInfo.getSessionID()));
		list.add(new RequestParameter("zy_id", MyApplication.profession_id));
		list.add(new RequestParameter("yh_id", MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		// start/end is the window of groups to fetch; the first call asks for 0..10, and each
		// loadMoreTopic moves the window on by pageSize.
		list.add(new RequestParameter("start", startNum+""));
		list.add(new RequestParameter("end", endNum+""));
		final AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getExamSprintTopicDetailByZtdyId, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					List<TopicTypeBean> topicTypeList = new ArrayList<>();
					JSONObject mainJSON = new JSONObject(result);
					// count is the total number of groups in the unit and drives the submit-button
					// and load-more checks; topiccount is the total number of questions and goes
					// to the result screen and the answer sheet.
					topicGroupCount = mainJSON.getInt("count");
					topicCount = mainJSON.getInt("topiccount");
					JSONArray topicTypeArray = (JSONArray) mainJSON.get("topiclist");								
					for (int topicTypeIndex = 0; topicTypeIndex < topicTypeArray.length(); topicTypeIndex++) {
						JSONObject topicTypeJS = (JSONObject) topicTypeArray.get(topicTypeIndex);
						TopicTypeBean topicTypeBean = new TopicTypeBean();
						topicTypeBean.setType(topicTypeJS.getString("topictype"));
						topicTypeBean.setMultiple(topicTypeJS.getBoolean("multiple"));
						List<TopicGroupBean> topicGroupBeanList = new ArrayList<>();
						JSONArray topicGroupArray = topicTypeJS.getJSONArray("list");
						for (int topicGroupIndex = 0; topicGroupIndex < topicGroupArray.length(); topicGroupIndex++) {
							JSONObject topicGroupJS = (JSONObject) topicGroupArray.get(topicGroupIndex);
							TopicGroupBean groupBean = new TopicGroupBean();
							groupBean.setTopicType(topicTypeBean.getType());
							groupBean.setTMZ_ID(topicGroupJS.getString("groupid"));
							groupBean.setGroupMS(topicGroupJS.getString("tmz_ms"));
							groupBean.setSC_ID(topicGroupJS.getString("storTopic_id"));
							
							
							List<TopicBean> topicBeanList = new ArrayList<>();
							JSONArray topicArray = topicGroupJS.getJSONArray("topics");
							for (int topicPos = 0; topicPos < topicArray.length(); topicPos++) {
								JSONObject topicJS = (JSONObject) topicArray.get(topicPos);
								TopicBean bean = new TopicBean();
								bean.setTMZ_MS(groupBean.getGroupMS());
								bean.setTM_ID(topicJS.getString("TM_ID"));
								bean.setTMZ_ID(topicJS.getString("TMZ_ID"));
								// topicIndex is never reset, so numbering carries on across pages:
								// if page one holds 23 questions, the first question of page two
								// is numbered 24.
								bean.setTM_SNXH(topicIndex+"");
								topicIndex++;
								bean.setTM_TG(topicJS.getString("TM_TG"));
								bean.setORDER(topicJS.getString("ORDER"));
								bean.setIS_DTP(topicJS.getString("IS_DTP"));
								bean.setTM_JX(topicJS.getString("TM_JX"));
								bean.setTM_LSDA(topicJS.getString("TM_LSDA"));
								bean.setTM_ZW(topicJS.getString("TM_ZW"));
								bean.setMENU_ID(topicJS.getString("MENU_ID"));
								bean.setTM_RIGHT_XXID(topicJS.getString("TM_RIGHT_XXID"));
								
								List<OptionsBean> options = new ArrayList<>();
								JSONArray optionArray = topicJS.getJSONArray("optionsList");
								for (int optionIndex = 0; optionIndex < optionArray.length(); optionIndex++) {
									JSONObject optionJS = (JSONObject) optionArray.get(optionIndex);
									OptionsBean optionsBean = new OptionsBean();
									optionsBean.setXX_ID(optionJS.getString("ZTXX_ID"));
									optionsBean.setTM_ID(optionJS.getString("ZT_ID"));
									optionsBean.setXX_BZ(optionJS.getString("ZTXX_BZ"));
									optionsBean.setXX_NR(optionJS.getString("ZTXX_NR"));
									optionsBean.setIS_TRUE(optionJS.getString("IS_TRUE"));
									options.add(optionsBean);
								}
								
								bean.setOptionsList(options);
								topicBeanList.add(bean);
							}
							groupBean.setTopicList(topicBeanList);

							topicGroupBeanList.add(groupBean);
						}
						topicTypeBean.setGroup(topicGroupBeanList);

						topicTypeList.add(topicTypeBean);
					}
					//存储题目类型是否在list中出现了 如果没有出现 则置false
					for (int k = 0; k < topicTypeList.size(); k++) {
						// typeMap remembers which question types have already shown their heading
						// in earlier pages. Only the first group of a type seen for the first time
						// gets alert=true with the type as text, so a type that continues onto the
						// next page is not announced again.
						if(typeMap.get(topicTypeList.get(k).getType())==null){
							typeMap.put(topicTypeList.get(k).getType(), false);
						}
						for (int i = 0; i < topicTypeList.get(k).getGroup().size(); i++) {
							if(i==0&&typeMap.get(topicTypeList.get(k).getType())==false){
								topicTypeList.get(k).getGroup().get(i).setAlert(true);
								topicTypeList.get(k).getGroup().get(i).setAlertContent(topicTypeList.get(k).getType());
								typeMap.put(topicTypeList.get(k).getType(), true);
							}
						}
					}
					
					//发消息
					Message msg = new Message();
					// what=1 carries the parsed type list to the main thread, where the pages are
					// built.
					msg.what = 1; 
					msg.obj = topicTypeList;
					mHandler_topic.sendMessage(msg);
				} catch (Exception e) {
					// A parse error is handled like a network failure: the no-topic panel is
					// shown.
					mHandler_topic.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				mHandler_topic.sendEmptyMessage(2);
				e.printStackTrace();
			}
		});
		
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	Map<String , Boolean> typeMap;
	/**
	 * 加载下一页题目
	 */
	private void loadMoreTopic() {
		// Moves the window on by one page: with endNum 10 it requests 10..20. The old end becomes
		// the new start, so later requests never overlap earlier ones.
		startNum = endNum;
		endNum = endNum+pageSize;
		getDataFromServer();
	}
	
	/**
	 * 交卷提示逻辑
	 */
	private void submitExam(){
		boolean allAnswered = true;
		// Checks every loaded question for a non-empty chooseOption; the break only leaves the
		// inner loop. A direct submit also needs list.size() to equal the total group count, so
		// with 25 groups of which 20 are loaded, the confirm dialog appears even when all 20 are
		// answered.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				if(list.get(i).getTopicList().get(j).getChooseOption().equals("")){
					allAnswered = false;
					break;
				}
			}
		}
		// Confirming in the dialog submits anyway; cancelling only closes the dialog.
		if(allAnswered&&list.size()==topicGroupCount){
			//题目全部答完 开启结果activity
			openResultActivity();
		}else{
			//如果还有没答的 则提示
			alertDialog = new RootBaseAlertDialog(getActivity());
			alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？",new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					openResultActivity();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			},null);
			alertDialog.showDialog();
		}
	}
	private void openResultActivity() {
		// Turns off the leave-confirmation so that the result screen does not trigger the abandon
		// prompt.
		fragmentExitListener.setShowDialog(false);
		Intent intent = new Intent();
		// The cast holds because list is always the ArrayList created in onActivityCreated.
		intent.putExtra("topicList", (ArrayList<TopicGroupBean>) list);
		intent.putExtra("topicCount", topicCount);
		intent.putExtra("ztdy", units);
		// th is only set once the first page has loaded, so a submit with no questions reports 0
		// as the time.
		intent.putExtra("time", th==null?0:th.getNowTime());//没有加载到题目时计时器未开启
		intent.setClass(getActivity(), KQCC_Topic_ResultContainer.class);
		getActivity().startActivity(intent);	
	}
	
	//代替activity中的handler
	Handler mHandler_topic = new Handler() {  
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://放置题目成功 
				// Each group becomes one page: it starts a details activity keyed by viewIndex,
				// takes its decor view and adds view and bean to the adapter. viewIndex keeps
				// counting across pages, so keys stay unique and match pager positions.
				List<TopicTypeBean> tl = (List<TopicTypeBean>) msg.obj;
				TopicGroupBean topicGroupBean = null;
				for (int i = 0; i < tl.size(); i++) {
					for (int k = 0; k < tl.get(i).getGroup().size(); k++) {
						// Only the page for the last group of the whole unit shows a submit
						// button: with count 25, the group at viewIndex 24 gets showJiaojuan=true.
						Intent intent = new Intent(getActivity(), KQCC_Topic_Details.class);
						intent.putExtra("topic", tl.get(i).getGroup().get(k));
						
						//如果当前读取的是最后一章题目，则添加交卷按钮
						if(viewIndex==topicGroupCount-1){
							intent.putExtra("showJiaojuan", true);
						}else{
							intent.putExtra("showJiaojuan", false);
						}
								
						// Starting the embedded activity under the id viewIndex is what lets the
						// analysis button find it again with manager.getActivity(currentItem).
						View view = manager.startActivity(viewIndex+"",intent).getDecorView();
						//给topicgroup付值
						topicGroupBean = tl.get(i).getGroup().get(k);
						
						adapter.addItem(view,topicGroupBean);
						viewIndex++;	
						//第一次加载
						if(isFirstLoad){
							if(tl.get(0).getGroup()!=null&&tl.get(0).getGroup().size()>0){
								boolean b = tl.get(0).getGroup().get(0).getSC_ID().equals("-1");
							}
							isFirstLoad = false;
							// The host's timer is started once, on the first group of the first
							// successful load; its helper is kept for the elapsed time sent on
							// submit.
							th = customListener4Fragment.startTimer();
						}	
					}
				}
				// Refreshes the pager once per batch, after all pages of the batch have been
				// added.
				adapter.notifyDataSetChanged();
				//跳转题
				if(changeIndex != -1){
					// After an answer-sheet jump that needed a new page, changeIndex holds the
					// target position; it is used once and then reset to -1.
					ztzc_topic_ViewPager.setCurrentItem(changeIndex);
					changeIndex = -1;
				}
				
				break;
			case 2://加载失败，显示无题目提示
				// On failure the pager is hidden, and the exit prompt is turned off because there
				// is no progress to lose.
				ztzc_noTopicAlert.setVisibility(View.VISIBLE);
				ztzc_topic_ViewPager.setVisibility(View.GONE);
				//隐藏提示词
				fragmentExitListener.setShowDialog(false);
				break;
			default:
				break;
			}
			// The loading dialog is closed after every message, success or failure.
			if(loadDialog!=null){
				loadDialog.dismiss();  
			}
			
			super.handleMessage(msg); 
		};  
	};//代替activity中的handler 
	
	 
	private LinearLayout ztzc_noTopicAlert;
	
	//收藏和取消收藏结果handler
	Handler handler = new Handler() {  
			@Override 
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://收藏成功
					//收藏后置换收藏状态值
					list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 2://取消收藏成功
					// "-1" is the value used for a group that is not favourited.
					list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
					Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 94:
					// Sent by the jump lookup once it has moved the window; this fetch is the one
					// that the pending changeIndex is applied to.
					getDataFromServer();
					break;
				case 98:
					Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
					break;
				case 99:
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
					break;
				}
			};  
	};//收藏逻辑handler

	
	/**
	 * 收藏题目组
	 */
	private void collectZTZC(String TMZ_ID){
		// Without a logged-in user, this offers the login screen with request code 100 instead of
		// sending the request; onActivityResult then loads more if authorisation now allows it.
		if(MyApplication.userInfo==null){
			rootBaseDialog = new RootBaseDialog("友情提示",
					"登录后才可以收藏，是否现在登录？", new OnClickListener() {
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					
					Intent intent = new Intent(getActivity(), Login.class);
					startActivityForResult(intent, 100);
				}
			}, new OnClickListener() {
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
		// Favourites the whole question group, identified by its group id, for the current user
		// and profession.
		list.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", TMZ_ID));
		list.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					if(result!=null&&!"".equals(result)){
						JSONObject jsonObject = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						String storageOverTipicid = jsonObject.getString("storageOverTipicid");
						//收藏成功
						if(success){
							// The new record id goes in the message so the handler can store it on
							// the current group.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = storageOverTipicid;
							handler.sendMessage(msg);
						}else{
							//收藏提示失败
							handler.sendEmptyMessage(99);
						}
					}
				} catch (Exception e) {
					//收藏提示失败
					handler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	/**
	 * 取消收藏
	 */
	private void unCollectZTZC(String SC_ID){
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("storOverTopic_id", SC_ID));
		// Sends the group's SC_ID and the user id; a true success flag resets SC_ID to "-1"
		// through the handler.
		list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					if(result!=null&&!"".equals(result)){
						JSONObject jsonObject = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						//取消收藏成功
						if(success){
							handler.sendEmptyMessage(2);
						}else{
							//取消收藏失败
							handler.sendEmptyMessage(98);
						}
					}
				} catch (Exception e) {
					//取消收藏失败
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver is removed only if it was created. The host timer is stopped and the
		// header goes back to its section title.
		if(ZTZC_JiaojuanBroad!=null){
			getActivity().unregisterReceiver(ZTZC_JiaojuanBroad);
		}
		if(ZTZC_MoveToNext!=null){
			getActivity().unregisterReceiver(ZTZC_MoveToNext);
		}
		if(paySuccess2LoadMoreBroadCast!=null){
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);
		}
		
		customListener4Fragment.stopTimer();
		
		((TextView)getActivity().findViewById(R.id.header_name)).setText("考前冲刺");
		
		System.out.println("ZTZC_Topic--------->onDestroy");
	}
	//买了VIP后，加载更多
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// After a successful payment, the next page of groups is fetched.
			loadMoreTopic();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Submit, answer sheet and analysis are wired up in initUI; the favourite cases run only
		// if a view with those ids has this fragment as its click listener.
		switch (v.getId()) {
		case R.id.ztzc_jiaojuan://交卷，无论有没有交完
				//交完直接打开结果页面
				//没有交，友情提醒是否交卷
			submitExam();
			
			break;
		case R.id.ztzc_datika://打开答题卡
			// The answer sheet is created once and refreshed with the current list each time it is
			// opened; it reports choices back through mHandler.
			if(datika==null){
				datika = new KQCC_Datika(getActivity());
			}
			datika.setdd(list,mHandler,topicCount);
			datika.showDialog();
			break;
		case R.id.ztzc_jx://开启解析
			// Finds the embedded activity of the visible page by its position key; it is null
			// while no questions have loaded.
			KQCC_Topic_Details  topic = (KQCC_Topic_Details) manager.getActivity(ztzc_topic_ViewPager.getCurrentItem()+"");
			if(topic!=null){//没有加载到题目时没有页面
				topic.showJX();
			}
			break;
		case R.id.ztzc_shoucang://收藏
			{
				// The current pager position indexes list directly, which relies on pages and
				// groups being added in the same order.
				int currentTopic = ztzc_topic_ViewPager.getCurrentItem();
				String id = list.get(currentTopic).getTMZ_ID();
				collectZTZC(id);	
			}
			break;
		case R.id.ztzc_quxiaoshoucang://取消收藏
			{
				int currentTopic = ztzc_topic_ViewPager.getCurrentItem();
				String id = list.get(currentTopic).getSC_ID();
				unCollectZTZC(id);	
			}
			break;

		default:
			break;
		}

	}
	
	//广播接收器,交卷
	class ZTZC_JiaojuanBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			submitExam();
		}
	}
	
	//广播接收器
	class ZTZC_MoveToNext extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Moves to the next page; setCurrentItem ignores positions past the last loaded page.
			ztzc_topic_ViewPager.setCurrentItem(ztzc_topic_ViewPager.getCurrentItem()+1);
		}
	}
	
	
	class TopicViewPagerChangeListener implements OnPageChangeListener {
		/**
		 * Number of consecutive scroll callbacks with a pixel offset of 0, i.e. drags that did not
		 * move the page.
		 */
		int zeroCount = 0;
		
		@Override
		public void onPageSelected(int position) {
			list.get(position).getSC_ID().equals("-1");
			
			// Pages are only preloaded for users with LOGIN_AUTH; others are stopped by the
			// prompts in onPageScrolled.
			if(GetAuth.authType != GetAuth.Auth.LOGIN_AUTH){
				return;
			}
			
			//如果END-POSITION 小于 3  并且 当前viewpager子view的数量小于等于题目列表数量，并且题目列表的数量小于总的题目数，则加载更多
			if(endNum-position <= 2 && ztzc_topic_ViewPager.getChildCount()<=list.size()&&list.size()<topicGroupCount){
				// Preloads when the user is within two pages of the window end, e.g. endNum 10 and
				// position 8, as long as groups remain beyond those already in list.
				loadMoreTopic();
			}
			
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Any movement resets the counter; only a run of offset-0 callbacks counts.
			if(positionOffsetPixels==0){
				zeroCount++;
			}else{
				zeroCount = 0;
			}
			
			// The prompt appears from the third offset-0 callback in a row, and not again while a
			// dialog is already showing.
			if(zeroCount>2){
				if(alertDialog!=null&&alertDialog.isShowing()){
					return;
				}
			}else{
				return;
			}
			// A user who is not logged in is offered the login screen with request code 100.
			if(MyApplication.userInfo==null){
				//登陆提醒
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
				return;
			}
			// A logged-in user without LOGIN_AUTH is offered the recharge screen for the saved
			// profession, also with request code 100, so returning from it goes through the same
			// reload check.
			if(GetAuth.authType != GetAuth.Auth.LOGIN_AUTH){
				//充值提醒
				alertDialog = new RootBaseAlertDialog(getActivity());
				alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						
						Intent intent = new Intent();
						intent.putExtra("professionName", sp.getStringValue("profession_name", ""));
						intent.putExtra("professionID", sp.getStringValue("profession_id", ""));
						intent.setClass(getActivity(), Recharge.class);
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
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
	
	/**
	 * Pager position to jump to once the next load finishes; -1 means no jump is pending.
	 */
	int changeIndex = -1;
	//获取大题的下标信息
	private void getGroupIndexByTopicIndex(int index) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("topicIndex", index + ""));
		list.add(new RequestParameter("ztdy_id",units.getZTDY_ID()));
		// Asks the server which group contains the chosen question number, moves the load window
		// to cover it, and then triggers a fetch through handler message 94.
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_KQCC_getGroupIndexBy, list, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						changeIndex = jsonObject.getInt("groupIndex");
						startNum = endNum;
						// Rounds the end up to the next multiple of pageSize: groupIndex 12 gives
						// 12 - 2 + 10 = 20, and groupIndex 20 gives 30. The start is the old end,
						// so no loaded group is fetched again.
						if(changeIndex%pageSize==0){
							endNum = changeIndex+pageSize;
						}else{
							endNum = (changeIndex - changeIndex%pageSize)+pageSize;//取得10的倍数后，向上取整；防止跳转到第12题时只加载11/12题这样的情况发生
						}
					}
					// groupIndex is treated as one-based, so 12 becomes pager position 11.
					changeIndex = changeIndex - 1;
					
					handler.sendEmptyMessage(94);
				} catch (Exception e) {
					//取消收藏失败
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	Handler mHandler = new Handler() {  
		public void handleMessage(android.os.Message msg) {
			// Answer sheet results: what=-1 means the target is not loaded yet and arg1 is the
			// question number to look up; any other value is a pager position to show directly.
			changeIndex = -1;
			datika.dismiss();
			if(msg.what == -1){
				getGroupIndexByTopicIndex(msg.arg1);
			}else{
				ztzc_topic_ViewPager.setCurrentItem(msg.what);
			}
		};
	};
	private FragmentHelper fh;
	@Override
	public void showDialog() {
		// Called by the host when the user tries to leave. Confirming turns the prompt off and
		// lets the host close the fragment; cancelling keeps the prompt on.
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
		},null);
		alertDialog.showDialog();
	}

	/**
	 * This fragment only answers showDialog; the state-setting methods of the interface are
	 * handled by the host activity.
	 */
	@Override
	public void setShowDialog(boolean showDialog) {
		
	}

	@Override
	public void setListener(FragmentExitListener l) {
		
	}

	@Override
	public void onExitFragment() {
		
	}
}
