/*
 * Shows the questions of a finished mock exam, one question group per page. It requests a range of
 * groups from the server and parses the JSON into type, group, question and option beans. Each
 * group is handed to a hosted detail activity whose window becomes one ViewPager page. The range
 * [startNum, endNum) moves forward by pageSize as the user nears the last loaded page, or jumps
 * ahead when the answer card asks for a question not yet loaded. Network callbacks post to three
 * handlers: mHandler_topic builds pages, handler updates the collect buttons and group entries,
 * and mHandler serves the answer card.
 */
package com.tormerex.activity.mnks.finished;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.GetAuth.Auth;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.mnks.MNKS_Datika;
import com.tormerex.activity.mnks.bean.MNKS_ExamBean;
import com.tormerex.activity.zjlx.ZJLX_Topic_Adapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 模拟考试数据 **/
@SuppressLint("HandlerLeak")
public class MNKS_FinishedTopic extends RootBaseFragment implements OnClickListener
{
	/**
	 * Hosts one detail activity per question group; the decor view of each hosted window becomes a
	 * ViewPager page, and its id is the page index as a string.
	 */
	LocalActivityManager manager = null;
	/** 收藏,取消收藏,答题卡,交卷,上一题,下一题按钮 **/
	private FrameLayout  mnks_newexam_shoucang,mnks_newexam_quxiaoshoucang,mnks_newexam_datika,mnks_newexam_jiaojuan,mnks_newexam_lastTopic,mnks_newexam_nextTopic;
	/** 题目页面 **/
	private ViewPager mnks_newexam_topic_ViewPager;
	/**总题目组数**/
	private int topicGroupCount = 0;
	/**
	 * Total number of questions from the reply's "topiccount" field, passed to the answer card;
	 * topicGroupCount above comes from "count" and limits paging and marks the last page.
	 */
	private int topicCount = 0;
	/** 进度条 **/
	private LoadingDialog loadDialog;
	/** 交卷广播接收者 **/
	private MNKS_JiaojuanBroad mnks_JiaojuanBroad;
	/**
	 * Set in onAttach from the host activity; onDestroy calls its stopTimer.
	 */
	private CustomListener4Fragment customListener4Fragment;//自己在Activity上添加的接口
	/**
	 * Number of groups asked for in each page request.
	 */
	private int pageSize = 10; 
	/**
	 * startNum and endNum are sent as "start" and "end"; the first request covers 0 to 10, and
	 * each loadMoreTopic moves both forward by pageSize.
	 */
	private int startNum = 0;
	/**
	 * Set back to startNum when a page request fails, so the same range is asked for again next
	 * time.
	 */
	private int endNum = pageSize;
	/**
	 * Taken from the first successful reply only and -1 until then; it is sent when the answer
	 * card needs the group of a question that is not loaded yet.
	 */
	private int paper_id = -1;
	
	/**题目序号，分页加载时累计递增**/
	private int topicIndex = 1;
	
	/**
	 * 初次加载时根据第一组题目的收藏id设置收藏按钮
	 */
	private boolean isFirstLoad = true;
	/**
	 * Keeps the helper and the exam id; the exam id goes with every page request and is stored in
	 * examBean for the detail pages.
	 */
	public MNKS_FinishedTopic( FragmentHelper fh, String examID ){
		this.fh = fh;
		this.examID = examID;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * The host activity must implement CustomListener4Fragment, otherwise attaching fails with a
	 * ClassCastException, since onDestroy relies on that listener.
	 */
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
	
	/**
	 * Inflates the page layout without a parent; its views are looked up later through the
	 * activity in initUI.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.mnks_newexam_topic, null );
		return view;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		loadDialog = new LoadingDialog( getActivity() );
		// dispatchCreate has to run before mHandler_topic calls startActivity on this manager.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		// Receiver for the "mnks_jiaojuan" action; it is unregistered in onDestroy.
		IntentFilter it = new IntentFilter( "mnks_jiaojuan" );
		mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
		getActivity().registerReceiver( mnks_JiaojuanBroad, it );
		// initUI runs here because it finds views through the activity, which sees the fragment's
		// views once they are attached.
		initUI();
		typeMap = new HashMap<String, Boolean>();
		list = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		// The adapter is built on viewList and list; the click and page listeners read list by
		// page position, so each page index is expected to have its group there.
		adapter = new ZJLX_Topic_Adapter( viewList, list );
		mnks_newexam_topic_ViewPager.setAdapter( adapter );
		mnks_newexam_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
		examBean = new MNKS_ExamBean();
		examBean.setExamID( examID );
		getData();
	}
	
	/**
	 * The submit button starts hidden; for the last group the detail page receives showJiaojuan
	 * instead.
	 */
	private void initUI() {
		mnks_newexam_topic_ViewPager = (ViewPager) getActivity().findViewById( R.id.mnks_newexam_topic_ViewPager );
		
		mnks_newexam_shoucang = (FrameLayout) getActivity().findViewById( R.id.mnks_newexam_shoucang );
		mnks_newexam_shoucang.setOnClickListener(this);
		
		mnks_newexam_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.mnks_newexam_quxiaoshoucang);
		mnks_newexam_quxiaoshoucang.setOnClickListener(this);
		
		mnks_newexam_datika = (FrameLayout) getActivity().findViewById( R.id.mnks_newexam_datika );
		mnks_newexam_datika.setOnClickListener(this);
		
		mnks_newexam_jiaojuan = (FrameLayout) getActivity().findViewById( R.id.mnks_newexam_jiaojuan );
		mnks_newexam_jiaojuan.setOnClickListener(this);
		mnks_newexam_jiaojuan.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Requests the first page only when ApplicationGlobal.isDebug is true; otherwise nothing is
	 * loaded here.
	 */
	private void getData(){
		if ( ApplicationGlobal.isDebug ) {
			getDataFromServer();
		}
	}
	
	/**
	 * Moves the range one page forward, e.g. start 0 and end 10 become start 10 and end 20, then
	 * requests it.
	 */
	private void loadMoreTopic(){
		startNum = endNum;
		endNum = endNum + pageSize;
		getDataFromServer();
	}
	
	/**
	 * Shows the loading dialog, posts the exam id, user id and current range, runs the request on
	 * the thread pool and registers it with BaseRequest; the parsed result reaches the pages
	 * through mHandler_topic as message 1.
	 */
	private void getDataFromServer() {
		loadDialog.setText( "正在加载" );
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("examid", examID));
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("start", startNum+""));
		params.add(new RequestParameter("end",endNum+""));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost( InterfaceUrl.URL_MNKS_GetHistroyExamTopicList, params,
				new RequestResultCallback() {
					
					@Override
					public void onSuccess( String result ) {
						try {
							if (result != null && !"".equals(result)) {
								List<TopicTypeBean> topicTypeList = new ArrayList<TopicTypeBean>();
								JSONObject jsonData = new JSONObject(result);
								topicGroupCount = jsonData.getInt("count");
								topicCount = jsonData.getInt("topiccount");
								// Only the first reply sets paper_id.
								if(paper_id == -1)
									paper_id = jsonData.getInt("paper_id");
								JSONArray topiclist = (JSONArray) jsonData.get( "topiclist" );
								// Reply nesting: topiclist holds topic types, each with a "list"
								// of groups, each group with "topics", each topic with
								// "optionsList"; every level becomes a list of beans.
								for ( int i = 0; i < topiclist.length(); i++ ) {
									JSONObject topic = (JSONObject) topiclist.get( i );
									TopicTypeBean topicTypeBean = new TopicTypeBean();
									topicTypeBean.setType( topic.getString( "topictype" ) );
									topicTypeBean.setMultiple(topic.getBoolean("multiple"));
									List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
									JSONArray topicgroup = topic.getJSONArray( "list" );
									for ( int j = 0; j < topicgroup.length(); j++ ) {
										JSONObject group = (JSONObject) topicgroup
												.get( j );
										TopicGroupBean groupBean = new TopicGroupBean();
										groupBean.setTopicType( topicTypeBean.getType() );
										groupBean.setTMZ_ID( group.getString( "groupid" ) );
										groupBean.setGroupMS( group.getString( "tmz_ms" ) );
										groupBean.setSC_ID(group.getString("storTopic_id"));
										groupBean.setXJ_ID(group.getString( "xj_id" ));
										groupBean.setZJ_ID(group.getString( "zj_id" ));
										
										List<TopicBean> topicList = new ArrayList<TopicBean>();
										JSONArray topics = group.getJSONArray( "topics" );
										for ( int k = 0; k < topics.length(); k++ ) {
											JSONObject topicJson = (JSONObject) topics
													.get( k );
											TopicBean topicBean = new TopicBean();
											topicBean.setTM_ID( topicJson
													.getString( "TM_ID" ) );
											topicBean.setTMZ_ID( topicJson
													.getString( "TMZ_ID" ) );
											// Numbering continues across pages: if the first page
											// held 25 questions, the first question of the next
											// page gets 26.
											topicBean.setTM_SNXH(topicIndex + "");
											topicIndex++;
											topicBean.setTM_TG( topicJson
													.getString( "TM_TG" ) );
											topicBean.setORDER( topicJson
													.getString( "ORDER" ) );
											topicBean.setIS_DTP( topicJson
													.getString( "IS_DTP" ) );
											topicBean.setTM_JX( topicJson
													.getString( "TM_JX" ) );
											topicBean.setTM_ZW( topicJson
													.getString( "TM_ZW" ) );
											// A selectOption of "-1" is stored as an empty choice.
											topicBean.setChooseOption(topicJson
													.getString("selectOption").equals("-1") ? "" : topicJson.getString("selectOption"));
											
											topicBean.setTM_RIGHT_XXID(topicJson.getString("TM_RIGHT_XXID"));
											
											List<OptionsBean> options = new ArrayList<OptionsBean>();
											JSONArray optionsList = topicJson.getJSONArray( "optionsList" );
											for ( int q = 0; q < optionsList.length(); q++ ) {
												JSONObject option = (JSONObject) optionsList.get( q );
												OptionsBean optionBean = new OptionsBean();
												optionBean.setXX_ID( option.getString( "XX_ID" ) );
												optionBean.setTM_ID( option.getString( "TM_ID" ) );
												optionBean.setXX_BZ( option.getString( "XX_BZ" ) );
												optionBean.setXX_NR( option.getString( "XX_NR" ) );
												optionBean.setIS_TRUE( option.getString( "IS_TRUE" ) );
												options.add( optionBean );
											}
											topicBean.setOptionsList( options );
											
											topicList.add( topicBean );
										}
										groupBean.setTopicList( topicList );
										groupList.add( groupBean );
									}
									topicTypeBean.setGroup( groupList );
									topicTypeList.add( topicTypeBean );
								}
								
								// Marks the first group of each topic type with an alert showing
								// the type, once per type for the whole exam: typeMap keeps the
								// true flag across pages, so a type carried over from the previous
								// page gets no second alert.
								for (int i = 0; i < topicTypeList.size(); i++) {
									if(typeMap.get(topicTypeList.get( i ).getType()) == null) {
										typeMap.put(topicTypeList.get( i ).getType(), false);
									}
									for (int j = 0; j < topicTypeList.get( i ).getGroup().size(); j++) {
										if(j == 0 && !typeMap.get(topicTypeList.get( i ).getType())) {
											topicTypeList.get( i ).getGroup().get( j ).setAlert(true);
											topicTypeList.get( i ).getGroup().get( j ).setAlertContent(topicTypeList.get( i ).getType());
											typeMap.put(topicTypeList.get( i ).getType(), true);
										}
									}
								}
								
								// View creation is left to mHandler_topic, which runs on the
								// thread that created it.
								Message message = new Message();
								message.what = 1;
								message.obj = topicTypeList;
								mHandler_topic.sendMessage( message );
							}
						} catch ( Exception e ) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFail( Exception ex ) {
						ex.printStackTrace();
						// Example: a failed page from 10 to 20 leaves end at 10, so the next
						// loadMoreTopic asks for 10 to 20 again.
						endNum = startNum; // 这一页没有加载，下次重新加载
						loadDialog.dismiss();
						Toast.makeText( getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT ).show();
					}
				} );
		DefaultThreadPool.getInstance().execute( asyncHttpPost );
		BaseRequest.getBaseRequests().add( asyncHttpPost );
	}
	
	/** 将数据放在handler里去加入到viewpager中 **/
	Handler mHandler_topic = new Handler() {
		// Turns each group into a page in reply order: starts MNKS_FinishedTopic_Details with the
		// group and exam id under the id viewIndex, adds its decor view and group to the adapter,
		// then advances viewIndex.
		@Override
		public void handleMessage(Message msg) {
			List<TopicTypeBean> topicTypeList = (List<TopicTypeBean>) msg.obj;
			for ( int i = 0; i < topicTypeList.size(); i++ ) { 
				for ( int j = 0; j < topicTypeList.get( i ).getGroup().size(); j++ ) {
					Intent intent = new Intent(getActivity(), MNKS_FinishedTopic_Details.class);
					intent.putExtra("topic", (Serializable) topicTypeList.get( i ).getGroup().get( j ));
					intent.putExtra("examID", examBean.getExamID());
					// Only the page whose index equals topicGroupCount - 1 gets showJiaojuan true;
					// with a count of 30 that is page 29.
					if(viewIndex == topicGroupCount - 1) {
						intent.putExtra("showJiaojuan", true);
					} else {
						intent.putExtra("showJiaojuan", false);
					}
					Window w = manager.startActivity(viewIndex + "", intent);
					View view = w.getDecorView();
					adapter.addItem(view, topicTypeList.get( i ).getGroup().get( j ));
					viewIndex++;
					// On the first batch the collect buttons are set from the first group's SC_ID,
					// because no page-change event sets them for the starting page.
					if(isFirstLoad){
						if(topicTypeList.get(0).getGroup() != null && topicTypeList.get(0).getGroup().size() > 0){
							if(!topicTypeList.get(0).getGroup().get( 0 ).getSC_ID().equals("-1")){
								mnks_newexam_shoucang.setVisibility(View.GONE);
								mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
							}else{
								mnks_newexam_shoucang.setVisibility(View.VISIBLE);
								mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
							}
						}
						isFirstLoad = false;
					}
				}
			}
			adapter.notifyDataSetChanged();
			// A pending jump from the answer card is applied only now, once the pages it needs
			// exist, and then cleared.
			if(changeIndex != -1){
				mnks_newexam_topic_ViewPager.setCurrentItem(changeIndex);
				changeIndex = -1;
			}
			if(loadDialog != null)
				loadDialog.dismiss();
			super.handleMessage( msg );
		}
	};
	
	/**
	 * Sends the three ids passed in with the user and profession ids; on success the new
	 * "storagetopicid" reaches handler as message 1, while a false flag, a parse error or a
	 * network failure posts 99.
	 */
	private void collectTopic( String CHAPTER_ID, String MINUTIA_ID, String TOPICGROUP_ID ) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("storageTopic.CHAPTER_ID", CHAPTER_ID));
		params.add(new RequestParameter("storageTopic.MINUTIA_ID", MINUTIA_ID));
		params.add(new RequestParameter("storageTopic.TOPICGROUP_ID", TOPICGROUP_ID));
		params.add(new RequestParameter("storageTopic.YH_ID", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("storageTopic.ZY_ID", MyApplication.profession_id));

		AsyncHttpPost ahp = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX, params, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog != null)
						loadDialog.dismiss();
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						boolean code = jsonObject.getBoolean("success");
						String SC_ID = jsonObject.getString("storagetopicid");
						if(code) {
							Message message = new Message();
							message.what = 1;
							message.obj = SC_ID;
							handler.sendMessage(message);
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
		DefaultThreadPool.getInstance().execute(ahp);
		BaseRequest.getBaseRequests().add(ahp);
	}
	
	/**
	 * Removes the collection record given by SC_ID; success posts message 2, while a false flag, a
	 * parse error or a network failure posts 98.
	 */
	private void unCollectTopic( String SC_ID ) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("storTopic_id", SC_ID));
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		AsyncHttpPost ahp = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_unCollectZJLX, params, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog != null)
						loadDialog.dismiss();
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						boolean code = jsonObject.getBoolean("success");
						if(code) {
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
		DefaultThreadPool.getInstance().execute(ahp);
		BaseRequest.getBaseRequests().add(ahp);
	}

	ZJLX_Topic_Adapter adapter;

	MNKS_ExamBean examBean;
	
	/**
	 * Groups in page order, shared with the adapter and the answer card and read by the click and
	 * page listeners.
	 */
	List<TopicGroupBean> list;
	
	/**
	 * Unregisters the receiver from onActivityCreated and stops the host activity's timer through
	 * the listener set in onAttach.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mnks_JiaojuanBroad!=null)getActivity().unregisterReceiver( mnks_JiaojuanBroad );
		customListener4Fragment.stopTimer();
		System.out.println("MNKS_NewExamTopic--------->onDestroy");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mnks_newexam_datika:
			// The answer card dialog is created on first use and then reused.
			if(datika == null)
				datika = new MNKS_Datika( getActivity() );
			datika.setdd(list, mHandler, topicCount);
			datika.showDialog();
			break;
		case R.id.mnks_newexam_quxiaoshoucang:
			int curr = mnks_newexam_topic_ViewPager.getCurrentItem();
			unCollectTopic(list.get(curr).getSC_ID());
			break;
		case R.id.mnks_newexam_shoucang:
			curr = mnks_newexam_topic_ViewPager.getCurrentItem();
			collectTopic(list.get(curr).getZJ_ID(), list.get(curr).getXJ_ID(), list.get(curr).getTMZ_ID());
			break;
		}
	}
	
	/**
	 * Registered for the "mnks_jiaojuan" action; its onReceive takes no action.
	 */
	class MNKS_JiaojuanBroad extends BroadcastReceiver{

		@Override
		public void onReceive( Context context, Intent intent ) {
		}
		
	}
	/**
	 * Number of pages created so far; it serves as the hosted activity id and marks the last
	 * group.
	 */
	int viewIndex = 0;
	/**
	 * Maps a topic type to whether its first-group alert has been assigned.
	 */
	Map<String, Boolean> typeMap;
	List<View> viewList;
	
	class TopicViewPagerChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Shows collect when the group's SC_ID is "-1" and un-collect otherwise. Then it loads the
		 * next range when the user is logged in, the page is within 2 of endNum and groups remain:
		 * with endNum 10, reaching page 8 loads 10 to 20.
		 */
		@Override
		public void onPageSelected( int page ) {
			if(list.get( page ).getSC_ID().equals("-1")){
				mnks_newexam_shoucang.setVisibility(View.VISIBLE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
			}else{
				mnks_newexam_shoucang.setVisibility(View.GONE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
			}
			
			/** 当用户登录且ViewPage接近已加载末尾时，后台再去加载题目 **/
			if( GetAuth.authType == Auth.LOGIN_AUTH && endNum - page <= 2 && mnks_newexam_topic_ViewPager.getChildCount()<=list.size()&&list.size() < topicGroupCount )
				loadMoreTopic();
		}
	}
	
	private FragmentHelper fh;
	private MNKS_Datika datika;
	/**
	 * Results of the collect, un-collect and jump requests: 1 stores the new SC_ID and shows
	 * un-collect, 2 resets SC_ID to "-1" and shows collect, 94 requests the range set for a jump,
	 * and 98 and 99 show failure toasts.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// The group updated is the one current when the message is handled.
				list.get( mnks_newexam_topic_ViewPager.getCurrentItem() ).setSC_ID(msg.obj.toString());
				mnks_newexam_shoucang.setVisibility(View.GONE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText( getActivity(), "收藏成功", Toast.LENGTH_SHORT ).show();
				break;
			case 2:
				list.get( mnks_newexam_topic_ViewPager.getCurrentItem() ).setSC_ID("-1");
				mnks_newexam_shoucang.setVisibility(View.VISIBLE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText( getActivity(), "取消收藏成功", Toast.LENGTH_SHORT ).show();
				break;
			case 94:
				getDataFromServer();
				break;
			case 98:
				Toast.makeText( getActivity(), "取消收藏失败", Toast.LENGTH_SHORT ).show();
				break;
			case 99:
				Toast.makeText( getActivity(), "收藏失败", Toast.LENGTH_SHORT ).show();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Page to open once the next load finishes; -1 means no jump is pending.
	 */
	int changeIndex = -1;
	
	/**
	 * Answer card callback: a what of -1 asks for the question numbered arg1, whose group needs a
	 * server lookup, and any other what is a page index shown at once; the dialog is closed first.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			changeIndex = -1;
			datika.dismiss();
			if(msg.what == -1){
				getGroupIndexByTopicIndex(msg.arg1);
			}else{
				mnks_newexam_topic_ViewPager.setCurrentItem( msg.what );
			}
		}
	};
	
	/**
	 * Asks the server which group holds the question, then sets the range from the current endNum
	 * up to the next multiple of pageSize past that group, so one request loads every group in
	 * between. With endNum 10 and groupIndex 23: start 10, end 23 - 3 + 10 = 30, and groupIndex 20
	 * also gives 30. changeIndex becomes 22, message 94 reloads, and mHandler_topic then opens
	 * page 22.
	 */
	private void getGroupIndexByTopicIndex(int topicIndex){
		List<RequestParameter> list_params = new ArrayList<RequestParameter>();
		list_params.add(new RequestParameter("topicIndex", topicIndex+""));
		list_params.add(new RequestParameter("paper_id", paper_id+""));
		AsyncHttpPost getGroupIndexByTopicIndex = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getGroupIndexBy, list_params, new RequestResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog != null)
						loadDialog.dismiss();
					if (result != null && !"".equals(result)) {
						JSONObject jsonObject = new JSONObject(result);
						changeIndex = jsonObject.getInt("groupIndex");
						startNum = endNum;
						if(changeIndex % pageSize == 0){
							endNum = changeIndex+pageSize;
						}else{
							endNum = changeIndex - (changeIndex % pageSize) + pageSize;
						}
					}
					// groupIndex is taken as one-based here; subtracting 1 gives the page index.
					changeIndex = changeIndex - 1;
					handler.sendEmptyMessage(94);
				} catch (Exception e) {
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception ex) {
					ex.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(getGroupIndexByTopicIndex);
		BaseRequest.getBaseRequests().add(getGroupIndexByTopicIndex);
	}
	
	/**
	 * Exam id from the constructor, sent as "examid" with every page request.
	 */
	private String examID; 
}
