/*
 * Runs a timed topic self-test as a fragment: it pulls pages of question groups from the server,
 * turns the JSON into type, group, topic and option beans, and shows each group as an embedded
 * ZTZC_Topic_Details activity page in a ViewPager. Requests run on DefaultThreadPool, and their
 * callbacks pass results as Messages to three Handlers (mHandler_topic, handler, mHandler), which
 * change the UI. The paging window startNum/endNum, the running topicIndex, viewIndex and typeMap
 * carry state across pages. Broadcasts, button clicks and pager events trigger loading more,
 * collecting, answer-sheet jumps and submission. The host activity must implement
 * CustomListener4Fragment and FragmentExitListener.
 */
package com.tormerex.activity.ztzc;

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
import com.tormerex.activity.GetAuth.Auth;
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
 * 专题自测
 */
public class ZTZC_Topic extends RootBaseFragment implements OnClickListener,FragmentExitListener
{

	/**
	 * Loaded groups, read by pager position everywhere in this class (onPageSelected, onClick,
	 * handler), so list index and page index are treated as the same; the adapter receives this
	 * same list object.
	 */
	List<TopicGroupBean> list;
	ZTZC_Topic_Adapter adapter;
	/**
	 * Hosts one ZTZC_Topic_Details activity per group, keyed by the decimal string of its
	 * viewIndex, which is how onClick finds the activity behind the current page.
	 */
	LocalActivityManager manager = null;
	/**
	 * Server "count": the total number of groups. It decides which page gets the submit button,
	 * whether submission counts as complete, and when loading more stops.
	 */
	private int topicGroupCount = 0;
	/**
	 * Server "topiccount": the total number of questions, passed to the answer sheet and the
	 * result screen.
	 */
	private int topicCount = 0;
	/**
	 * Paging window sent as start/end. The first request asks for 0..10, and each loadMoreTopic
	 * moves it to 10..20, 20..30, and so on.
	 */
	private int pageSize = 10;
	private int startNum = 0;
	private int endNum = pageSize;
	/**
	 * 1-based question number assigned while parsing. It is never reset, so numbering continues
	 * across pages.
	 */
	private int topicIndex = 1;
	private LNZT_units units;
	/** 用来显示题的 */
	private ViewPager ztzc_topic_ViewPager;
	private FrameLayout ztzc_shoucang, ztzc_datika, ztzc_jx, ztzc_jiaojuan,
			ztzc_quxiaoshoucang;
	// 提示没有题
	private LinearLayout ztzc_noTopicAlert;

	/**
	 * Receivers registered in onActivityCreated and unregistered in onDestroy when non-null.
	 */
	private ZTZC_JiaojuanBroad ZTZC_JiaojuanBroad;
	private ZTZC_MoveToNext ZTZC_MoveToNext;
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;

	private LoadingDialog loadDialog;

	List<View> viewList;

	/**
	 * Makes the first-page setup (button state, timer start) run once, not once per page.
	 */
	boolean isFirstLoad = true;// 是否是首次加载本页

	/**
	 * Timer returned by the host on the first successful load; it stays null if nothing loaded,
	 * which openResultActivity handles by sending time 0.
	 */
	private TimerHelper th;
	/**
	 * One dialog field is shared by submission, the pager prompts and the exit prompt; the pager
	 * listener checks isShowing on it to avoid stacking prompts.
	 */
	RootBaseAlertDialog alertDialog;
	private CustomListener4Fragment customListener4Fragment;

	private FragmentExitListener fragmentExitListener;
	
	private FragmentHelper fh;
	
	private Fragment frg;
	
	/**
	 * units must be non-null: onActivityCreated and every request read its id and name.
	 */
	public ZTZC_Topic(FragmentHelper _fh,LNZT_units _units)
	{
		fh=_fh;
		units=_units;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}
	/**
	 * Both casts must succeed; any failure is rethrown as ClassCastException, so attaching to any
	 * other activity fails.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try
		{
			customListener4Fragment = (CustomListener4Fragment) activity;
			fragmentExitListener = (FragmentExitListener) activity;
		}
		catch (Exception e)
		{
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState)
	{

		// Inflated with no parent; view lookups later go through the activity, not this view.
		return inflater.inflate(R.layout.ztzc_topic, null);
	}

	/**
	 * The list, adapter and typeMap are created after getData() starts the request. This works
	 * because results arrive as messages on the main looper, and the looper cannot handle them
	 * until this method returns.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		sp = new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		manager = new LocalActivityManager(getActivity(), true);
		// The manager must receive dispatchCreate before mHandler_topic calls startActivity on it.
		manager.dispatchCreate(savedInstanceState);
		frg = this;
		IntentFilter filter = new IntentFilter("ztzc_jiaojuan");
		ZTZC_JiaojuanBroad = new ZTZC_JiaojuanBroad();
		getActivity().registerReceiver(ZTZC_JiaojuanBroad, filter);

		IntentFilter filter2 = new IntentFilter("ztzc_move_to_next");
		ZTZC_MoveToNext = new ZTZC_MoveToNext();
		getActivity().registerReceiver(ZTZC_MoveToNext, filter2);

		IntentFilter filter3 = new IntentFilter(
				"paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, filter3);

			initUI();
		getData();
		list = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		adapter = new ZTZC_Topic_Adapter(viewList, list);
		ztzc_topic_ViewPager.setAdapter(adapter);
		ztzc_topic_ViewPager
				.setOnPageChangeListener(new TopicViewPagerChangeListener());
		typeMap = new HashMap<String, Boolean>();
		// Makes the host ask through showDialog before leaving while a test is in progress.
		fragmentExitListener.setShowDialog(true);
		
		//设置标题为专题名称
		((TextView)(getActivity().findViewById(R.id.header_name))).setText(units.getZTDY_MC());
		
	}

	/**
	 * Binds the bottom action buttons to onClick; requires the ztzc_topic layout to be present in
	 * the activity's hierarchy.
	 */
	private void initUI()
	{
	
		ztzc_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.ztzc_topic_ViewPager);
		
		ztzc_shoucang = (FrameLayout) getActivity().findViewById(
				R.id.ztzc_shoucang);
		ztzc_shoucang.setOnClickListener(this);

		ztzc_quxiaoshoucang = (FrameLayout) getActivity().findViewById(
				R.id.ztzc_quxiaoshoucang);
		ztzc_quxiaoshoucang.setOnClickListener(this);

		ztzc_datika = (FrameLayout) getActivity().findViewById(R.id.ztzc_datika);
		ztzc_datika.setOnClickListener(this);

		ztzc_jx = (FrameLayout) getActivity().findViewById(R.id.ztzc_jx);
		ztzc_jx.setOnClickListener(this);

		ztzc_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.ztzc_jiaojuan);
		ztzc_jiaojuan.setOnClickListener(this);

		ztzc_noTopicAlert = (LinearLayout) getActivity().findViewById(
				R.id.ztzc_noTopicAlert);

	}

	/**
	 * Request code 100 is used for both the Login and Recharge launches. After a 500 ms delay the
	 * next page loads only if the user is now LOGIN_AUTH.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data)
	{
		System.out.println("######################" + requestCode);
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// 登录、充值返回后，已授权则默认加载更多
				if (requestCode == 100
						&& GetAuth.authType == Auth.LOGIN_AUTH)
					// 未登录、没有授权不让多加载题
					loadMoreTopic();
			}
		}, 500);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume()
	{

		super.onResume();
		
	}
	
	/**
	 * When the fragment is shown again, it re-registers as the host's exit listener and re-enables
	 * the exit prompt.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden)
		{
			fragmentExitListener.setListener(this);
			fragmentExitListener.setShowDialog(true);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Questions are requested only while ApplicationGlobal.isDebug is true; otherwise nothing
	 * loads and the pager stays empty.
	 */
	private void getData()
	{

		if (ApplicationGlobal.isDebug)
		{
			getDataFromServer();

		}
	}

	/** 从后台获取题目和选项并转化成bean */
	private void getDataFromServer()
	{
		loadDialog.setText("正在加载");
		loadDialog.show();

		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		list.add(new RequestParameter("login_id",
				MyApplication.userInfo == null ? "" :MyApplication.userInfo.getSessionID()));
		list.add(new RequestParameter("zy_id", MyApplication.profession_id));
		list.add(new RequestParameter("yh_id",
				MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("start", "" + startNum));
		list.add(new RequestParameter("end", "" + endNum));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_ZTZC_overYearTopic, list,
				new RequestResultCallback()
				{
					@Override
					public void onSuccess(String json)
					{
						try
						{
							List<TopicTypeBean> typelist = new ArrayList<TopicTypeBean>();
							JSONObject object = new JSONObject(json);
							// Any missing key or wrong type throws, and the catch sends message 2,
							// which replaces the pager with the no-topic notice.
							topicGroupCount = object.getInt("count");
							topicCount = object.getInt("topiccount");// 专题的总题数
							JSONArray temArray = (JSONArray) object
									.get("topiclist");
							// The nesting is topiclist → types ("list") → groups ("topics") →
							// topics ("optionsList") → options; each group and topic also gets its
							// type name and group description copied in.
							for (int i = 0; i < temArray.length(); i++)
							{
								JSONObject typejson = (JSONObject) temArray
										.get(i);
								TopicTypeBean typebean = new TopicTypeBean();
								typebean.setType(typejson.getString("topictype"));
								typebean.setMultiple(typejson.getBoolean("multiple"));
								List<TopicGroupBean> grouplist = new ArrayList<TopicGroupBean>();
								JSONArray jsonArray = typejson
										.getJSONArray("list");
								for (int j = 0; j < jsonArray.length(); j++)
								{
									JSONObject temgroup = (JSONObject) jsonArray
											.get(j);
									TopicGroupBean groupbean = new TopicGroupBean();
									groupbean.setTopicType(typebean.getType());
									groupbean.setTMZ_ID(temgroup.getString("groupid"));
									groupbean.setGroupMS(temgroup.getString("tmz_ms"));
									groupbean.setSC_ID(temgroup.getString("storTopic_id"));
									List<TopicBean> topiclist = new ArrayList<TopicBean>();
									JSONArray topicArray = temgroup
											.getJSONArray("topics");
									for (int k = 0; k < topicArray.length(); k++)
									{
										JSONObject temTopic = (JSONObject) topicArray
												.get(k);
										TopicBean topicBean = new TopicBean();
										topicBean.setTMZ_MS(groupbean
												.getGroupMS());
										topicBean.setTM_ID(temTopic
												.getString("TM_ID"));
										topicBean.setTMZ_ID(temTopic
												.getString("TMZ_ID"));
										// Example: groups holding 4, 5 and 1 questions get numbers
										// 1..10, and the next page starts at 11.
										topicBean.setTM_SNXH(topicIndex + "");// 题目序号
										topicIndex++;
										topicBean.setTM_TG(temTopic.getString("TM_TG"));
										topicBean.setORDER(temTopic.getString("ORDER"));
										topicBean.setIS_DTP(temTopic
												.getString("IS_DTP"));
										topicBean.setTM_JX(temTopic
												.getString("TM_JX"));
										topicBean.setTM_LSDA(temTopic.getString("TM_LSDA"));
										topicBean.setTM_ZW(temTopic.getString("TM_ZW"));
										topicBean.setMENU_ID(temTopic.getString("MENU_ID"));
										topicBean.setTM_RIGHT_XXID(temTopic
												.getString("TM_RIGHT_XXID"));
										List<OptionsBean> optionslist = new ArrayList<OptionsBean>();
										JSONArray optionsArray = temTopic.getJSONArray("optionsList");
										for (int m = 0; m < optionsArray.length(); m++)
										{
											JSONObject temoptions = (JSONObject) optionsArray.get(m);
											OptionsBean optionsBean = new OptionsBean();
											optionsBean.setXX_ID(temoptions.getString("ZTXX_ID"));
											optionsBean.setTM_ID(temoptions.getString("ZT_ID"));
											optionsBean.setXX_BZ(temoptions.getString("ZTXX_BZ"));
											optionsBean.setXX_NR(temoptions.getString("ZTXX_NR"));
											optionsBean.setIS_TRUE(temoptions.getString("IS_TRUE"));
											optionslist.add(optionsBean);
										}
										topicBean.setOptionsList(optionslist);
										topiclist.add(topicBean);
									}
									groupbean.setTopicList(topiclist);
									grouplist.add(groupbean);
								}
								typebean.setGroup(grouplist);
								typelist.add(typebean);
							}
							// Flags only the first group of each type never seen before, and
							// records the type in typeMap so later pages skip it. If page one has
							// types A and B and page two has A and C, only the first groups of A,
							// B and C are flagged.
							for(int i=0;i<typelist.size();i++){
								if(typeMap.get(typelist.get(i).getType())==null)
									typeMap.put(typelist.get(i).getType(), false);
								for(int j=0;j<typelist.get(i).getGroup().size();j++)
								{
									if(j==0&&!typeMap.get(typelist.get(i).getType()))
									{
										typelist.get(i).getGroup().get(j).setAlert(true);
										typelist.get(i).getGroup().get(j).setAlertContent(typelist.get(i).getType());
										typeMap.put(typelist.get(i).getType(), true);
									}
								}
							}
							// Parsed types go to mHandler_topic as message 1 so pages are built on
							// the main thread.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = typelist;
							mHandler_topic.sendMessage(msg);

						} catch (Exception e)
						{
							mHandler_topic.sendEmptyMessage(2);
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception e)
					{
						mHandler_topic.sendEmptyMessage(2);

						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * Moves the window forward by one page: with pageSize 10, 10..20 becomes 20..30.
	 */
	private void loadMoreTopic()
	{
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
				
	}

	
	/**
	 * 交卷
	 */
	private void submitExam()
	{
		boolean allAnswered = true;
		for (int i = 0; i < list.size(); i++)
		{
			for (int j = 0; j < list.get(i).getTopicList().size(); j++)
			{
				if (list.get(i).getTopicList().get(j).getChooseOption().equals(""))
				{
					allAnswered = false;
					break;
				}
			}
		}
		if (allAnswered && list.size() == topicGroupCount)
		{
			openResultActivity();
		} else
		{
			alertDialog = new RootBaseAlertDialog(getActivity());
			alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？",
					new OnClickListener()
					{
						public void onClick(View v)
						{
							alertDialog.dismiss();
							openResultActivity();

						}
					}, new OnClickListener()
					{
						public void onClick(View v)
						{
							alertDialog.dismiss();
						}
					}, null);
			alertDialog.showDialog();
		}

	}

	/*
	 * 处理交卷后跳转至测试结果，数据传到下一页
	 */

	private void openResultActivity()
	{
		fragmentExitListener.setShowDialog(false);
		Intent intent = new Intent();
		intent.putExtra("topicList", (ArrayList<TopicGroupBean>) list);
		intent.putExtra("topicCount", topicCount);
		intent.putExtra("ztdy", units);

		intent.putExtra("time", th == null ? 0 : th.getNowTime()); // 没有加载到题目时计时器未开启
		intent.setClass(getActivity(), ZTZC_Topic_ResultContainer.class);
		getActivity().startActivity(intent);
	}

	/** 处理收藏和取消收藏 */

	/** 收藏 */

	private void collectZTZC(final String overTopicGroupId)
	{
		if (MyApplication.userInfo == null)
		{
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
					new OnClickListener()
					{
						public void onClick(View v)
						{
							rootBaseDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									Login.class);
							startActivityForResult(intent,
									100);
						}
					}, new OnClickListener()
					{
						public void onClick(View v)
						{
							rootBaseDialog.dismiss();

						}
					});
			rootBaseDialog.setStyle(R.style.customDialog,
					R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getChildFragmentManager(), "upgrade");
			return;
		}
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter(
				"storageOverTopic.OVERTOPICGROUP_ID", overTopicGroupId));
		parameterList.add(new RequestParameter("storageOverTopic.YH_ID",
				MyApplication.userInfo.getYh_id()));
		parameterList.add(new RequestParameter("storageOverTopic.ZY_ID",
				MyApplication.profession_id));

		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_ZTZC_CollectLNZT, parameterList,
				new RequestResultCallback()
				{

					public void onSuccess(String response)
					{
						try
						{
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response))
							{
								JSONObject object = new JSONObject(response);

								boolean success = object.getBoolean("success");

								String storageOverTipicid = object
										.getString("storageOverTipicid");

								if (success)
								{
									// 修改icon
									Message msg = new Message();
									msg.what = 1;
									msg.obj = storageOverTipicid;
									handler.sendMessage(msg);
								} else
									handler.sendEmptyMessage(99);
							}
						} catch (Exception e)
						{
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					public void onFail(Exception e)
					{
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/** 取消收藏 */
	private void unCollectZTZC(String storOverTopicId)
	{
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("storOverTopic_id",
				storOverTopicId));
		parameterList.add(new RequestParameter("yh_id",
				MyApplication.userInfo.getYh_id()));

		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_ZTZC_unCollectLNZT, parameterList,
				new RequestResultCallback()
				{

					public void onSuccess(String response)
					{
						try
						{
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response))
							{
								JSONObject object = new JSONObject(response);
								boolean success = object
										.getBoolean("success");
								if (success)
								{
									// 接口返回true则修改图标
									handler.sendEmptyMessage(2);
								} else
									handler.sendEmptyMessage(98);
							}
						} catch (Exception e)
						{
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					public void onFail(Exception e)
					{
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
					}
				});
		DefaultThreadPool.getInstance().execute(request);

		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * Unregisters the three receivers, stops the host timer and puts the header back to the test
	 * list title.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (ZTZC_JiaojuanBroad != null)
			getActivity().unregisterReceiver(ZTZC_JiaojuanBroad);
		if (ZTZC_MoveToNext != null)
			getActivity().unregisterReceiver(ZTZC_MoveToNext);
		if(paySuccess2LoadMoreBroadCast!=null)
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);

		customListener4Fragment.stopTimer();

		((TextView)(getActivity().findViewById(R.id.header_name))).setText("真题自测");

		System.out.println("ZTZC_Topic--------->onDestroy");
	}

	class ZTZC_JiaojuanBroad extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent arg1)
		{
			submitExam();

		}

	}
	
	/**
	 * Advances the pager by one page for each "ztzc_move_to_next" broadcast.
	 */
	class ZTZC_MoveToNext extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent arg1)
		{
			ztzc_topic_ViewPager.setCurrentItem(ztzc_topic_ViewPager.getCurrentItem()+1);
		}
	}
	

	/**
	 * Each "paySuccess2LoadMore" broadcast loads the next page without checking authorization.
	 */
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context arg0, Intent arg1)
		{
			loadMoreTopic();
		}
	}
	
	SharedPrenfenceUtil sp;

	Map<String, Boolean> typeMap;
	/**
	 * Given to the answer sheet. msg.what is the page to show, or -1 when the chosen question is
	 * not loaded yet; in that case arg1 holds its question number, which is resolved through the
	 * server.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			changeIndex = -1;
			datika.dismiss();
			if (msg.what == -1)
			{
				// 该题尚未加载，根据topicIndex 查找所在题组
				getGroupIndexByTopicIndex(msg.arg1);
				return;
			}
			ztzc_topic_ViewPager.setCurrentItem(msg.what);
		}
	};

	// 跳转到确定的题目tag刷新题目列表ui
	Handler mHandler_topic = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					List<TopicTypeBean> templist = (List<TopicTypeBean>) msg.obj;
					for (int index = 0; index < templist.size(); index++)
					{
						for (int j = 0; j < templist.get(index).getGroup()
								.size(); j++)
						{
							// Each group starts its own details activity keyed by viewIndex. The
							// extra showJiaojuan is true only for the last group overall: with
							// count 25, only viewIndex 24 gets it.
							Intent intent = new Intent(getActivity(),
									ZTZC_Topic_Details.class);
							intent.putExtra("topic", templist
									.get(index).getGroup().get(j));
							
							
							//根据总共题组数判断 是否显示交卷按钮
							if(viewIndex==topicGroupCount-1)
								intent.putExtra("showJiaojuan", true);
							else
								intent.putExtra("showJiaojuan", false);
							View activityView = manager.startActivity(viewIndex
									+ "", intent).getDecorView();
							adapter.addItem(activityView, templist.get(index)
									.getGroup().get(j));

							viewIndex++;
							// 设置是否有收藏还是取消收藏
							
							if (isFirstLoad)
							{
								// On the first page the collect buttons follow the first group's
								// SC_ID, where "-1" means not collected; then the host timer
								// starts.
								if(templist.get(0).getGroup()!=null&&templist.get(0).getGroup().size()>0)
									if (!templist.get(0).getGroup().get(0).getSC_ID().equals("-1"))
									{
										ztzc_shoucang.setVisibility(FrameLayout.GONE);
										ztzc_quxiaoshoucang.setVisibility(FrameLayout.VISIBLE);
									} else
									{
										ztzc_shoucang.setVisibility(FrameLayout.VISIBLE);
										ztzc_quxiaoshoucang.setVisibility(FrameLayout.GONE);
									}
								
								isFirstLoad = false;
								// 开始计时
								th = customListener4Fragment.startTimer();
								
							}
						

						}
						
					}
					adapter.notifyDataSetChanged();
					// Jumps to the page requested by an answer-sheet lookup, then clears it.
					if (changeIndex != -1)
					{
						ztzc_topic_ViewPager.setCurrentItem(changeIndex);
						changeIndex = -1;
					}
					break;
				case 2:
					ztzc_noTopicAlert.setVisibility(LinearLayout.VISIBLE);
					ztzc_topic_ViewPager.setVisibility(ViewPager.GONE);
					
					fragmentExitListener.setShowDialog(false);
					
					break;
			}
			if (loadDialog != null)
				loadDialog.dismiss();
			super.handleMessage(msg);
		}
	};

	/**
	 * Pending page to open after the next load; -1 means none.
	 */
	int changeIndex = -1;
	/**
	 * Number of pages built so far, and the id used for the next embedded activity.
	 */
	int viewIndex = 0;
	// 根据题目index查询题组index
	private void getGroupIndexByTopicIndex(int topicIndex)
	{
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("topicIndex", topicIndex + ""));
		parameterList.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_ZTZC_getGroupIndexBy, parameterList,
				new RequestResultCallback()
				{

					public void onSuccess(String response)
					{
						try
						{
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response))
							{
								JSONObject object = new JSONObject(response);
								changeIndex = object.getInt("groupIndex");

								startNum = endNum;
								if (changeIndex % pageSize == 0)
									endNum = changeIndex + pageSize;
								else
									endNum = changeIndex - changeIndex % pageSize + pageSize;
							}
							changeIndex = changeIndex - 1;

							// Message 94 fetches the enlarged window; mHandler_topic then jumps to
							// changeIndex.
							handler.sendEmptyMessage(94);
						} catch (Exception e)
						{
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					public void onFail(Exception e)
					{

						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * Results of collect, uncollect and lookup. The group updated is the one at the current pager
	 * position when the message is handled.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// 收藏
					list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID(
							msg.obj.toString());
					ztzc_shoucang.setVisibility(FrameLayout.GONE);
					ztzc_quxiaoshoucang.setVisibility(FrameLayout.VISIBLE);

					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					// 取消收藏
					list.get(ztzc_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
					ztzc_shoucang.setVisibility(FrameLayout.VISIBLE);
					ztzc_quxiaoshoucang.setVisibility(FrameLayout.GONE);

					Toast.makeText(getActivity(), "取消收藏成功",
							Toast.LENGTH_SHORT).show();
					break;

				case 98:
					// 取消收藏失败
					Toast.makeText(getActivity(), "取消收藏失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 99:
					// 收藏失败
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 94:
					getDataFromServer();
					break;
			}
		}
	};

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.ztzc_shoucang:

				// 收藏，传递Groupid
				final int currentItem=ztzc_topic_ViewPager.getCurrentItem();
				if (currentItem < list.size()) // 没有加载到题目时没有题组
					collectZTZC(list.get(currentItem).getTMZ_ID());
				break;
			case R.id.ztzc_quxiaoshoucang:
				// 取消收藏，传递收藏id
				final int currentItemQ =ztzc_topic_ViewPager.getCurrentItem();
				// Uncollect indexes list with no bounds check.
				unCollectZTZC(list.get(currentItemQ).getSC_ID());
				break;
			case R.id.ztzc_datika:
				// 单独弹出即可
				if (datika == null)
				{
					// The answer sheet is created once and reused; each opening passes it the
					// current list and mHandler.
					datika = new ZTZC_Datika(getActivity());
				}
				datika.setdd(list, mHandler, topicCount);
				datika.showDialog();
				break;
			case R.id.ztzc_jx:
				// Looks up the page's activity by the same string key used when it was started;
				// null when nothing loaded.
				ZTZC_Topic_Details details = (ZTZC_Topic_Details) manager
						.getActivity(ztzc_topic_ViewPager.getCurrentItem() + "");
				if (details != null) // 没有加载到题目时没有页面
					details.showJX();
				break;
			case R.id.ztzc_jiaojuan:
				submitExam();
				break;
		}
	}
	
	/**
	 * Watches for the user dragging past the end. zeroCount counts consecutive scroll callbacks
	 * with a pixel offset of 0, and three in a row starts the gate. Without a user it offers
	 * Login; a logged-in user who is not LOGIN_AUTH is offered Recharge with the profession from
	 * SharedPreferences. Both use request code 100.
	 */
	class TopicViewPagerChangeListener implements OnPageChangeListener
	{
		int zeroCount = 0;
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			if (arg2 == 0)
				zeroCount++;
			else
				zeroCount = 0;
			if (zeroCount > 2
					&& (alertDialog == null || !alertDialog.isShowing()))
			// 到最后一题了
			{
				
				
				if (MyApplication.userInfo == null)
				{
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("友情提示",  
									"您还未登录，登录后继续操作",
							new View.OnClickListener()
							{
								public void onClick(View arg0)
								{
									alertDialog.dismiss();
									Intent intent = new Intent(getActivity(),
											Login.class);
									startActivityForResult(intent,
											100);
								}
							}, new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									alertDialog.dismiss();
								}
							}, null);
					alertDialog.showDialog();
					return;
				}

				if (GetAuth.authType != Auth.LOGIN_AUTH)
				{
					// 检查是否授权
					
						alertDialog = new RootBaseAlertDialog(getActivity());
						alertDialog.setdd("付费提示",						
										"加入宝典会员，高效复习，无忧通关！",
								new View.OnClickListener()
								{
									public void onClick(View arg0)
									{
										alertDialog.dismiss();
										Intent intent = new Intent();

										intent.putExtra("professionName",
												sp.getStringValue("profession_name",
														""));
										intent.putExtra("professionID",
												sp.getStringValue("profession_id",
														""));

										intent.setClass(getActivity(), Recharge.class);
										startActivityForResult(intent,
												100);

									}
								}, new View.OnClickListener()
								{
									public void onClick(View arg0)
									{
										alertDialog.dismiss();
									}
								}, "现在加入");
						alertDialog.showDialog();
				}
			}
		}

		/**
		 * Updates the collect buttons for the selected group. It loads the next page only for
		 * LOGIN_AUTH users within two pages of endNum, while groups remain: with endNum 10,
		 * positions 8 and 9 qualify.
		 */
		@Override
		public void onPageSelected(int arg0)
		{
				/** 设置是否有收藏还是取消收藏 */
			if (!list.get(arg0).getSC_ID().equals("-1"))
			{
				ztzc_shoucang.setVisibility(FrameLayout.GONE);
				ztzc_quxiaoshoucang.setVisibility(FrameLayout.VISIBLE);
			}
			else
			{
				ztzc_shoucang.setVisibility(FrameLayout.VISIBLE);
				ztzc_quxiaoshoucang.setVisibility(FrameLayout.GONE);
			}

			// 说明这时没有加载本专题所有题目
			// 如果查看的题目接近已加载的末尾则加载下一页

			if (GetAuth.authType != Auth.LOGIN_AUTH||endNum - arg0 > 2)
				return;
			if(ztzc_topic_ViewPager.getChildCount() <= list.size()
				&&list.size()<topicGroupCount
				) 
			// 说明需要加载下页的了
			loadMoreTopic();
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
		
	}

	RootBaseDialog rootBaseDialog;
	
	private ZTZC_Datika datika;

	/**
	 * Exit confirmation. Confirming disables the prompt and asks the host to leave; cancelling
	 * keeps the prompt enabled.
	 */
	@Override
	public void showDialog()
	{
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒",
			
						"确定放弃答题？", new View.OnClickListener()
				{
					public void onClick(View arg0)
					{
						fragmentExitListener.setShowDialog(false);
						fragmentExitListener.onExitFragment();
						alertDialog.dismiss();
					}
				}, new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						fragmentExitListener.setShowDialog(true);
						alertDialog.dismiss();
					}
				}, null);
		alertDialog.showDialog();
		
	}

	/**
	 * Does nothing; this class calls these exit methods on the host's listener instead.
	 */
	@Override
	public void setListener(FragmentExitListener fragmentExitListener)
	{
		
	}

	@Override
	public void setShowDialog(boolean showDialog)
	{
		
	}

	@Override
	public void onExitFragment()
	{
	}
}
