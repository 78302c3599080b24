/*
 * Shows the questions of a newly created mock exam in a ViewPager and handles favourites, the
 * answer card, paging and submission. getDataFromServer posts the current start/end window and
 * exam id, then parses the nested JSON reply (types, then groups, then topics, then options). It
 * passes the parsed list to mHandler_topic, which hosts one MNKS_NewExamTopic_Details activity per
 * question group through a LocalActivityManager and adds its view as a page. The shared fields
 * list, startNum/endNum, changeIndex and viewIndex tie paging, jumps from the answer card and the
 * favourite buttons to the same page order. Detail pages talk back through the "mnks_jiaojuan" and
 * "mnks_move_to_next" broadcasts; their receivers are registered in onActivityCreated and
 * unregistered in onDestroy, where the host's timer is also stopped.
 */
package com.tormerex.activity.mnks;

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
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.mnks.bean.MNKS_ExamBean;
import com.tormerex.activity.mnks.bean.MNKS_JuanBean;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.activity.zjlx.ZJLX_Topic_Adapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseDialog;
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
import com.tormerex.utils.SharedPrenfenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 * 创建新考试之后显示题目
 * 
 */
@SuppressLint("HandlerLeak")
public class MNKS_NewExamTopic extends RootBaseFragment implements
		OnClickListener {

	/**
	 * The favourite (shoucang) and un-favourite (quxiaoshoucang) buttons are shown one at a time:
	 * the un-favourite one only while the current group's SC_ID is not "-1".
	 */
	private FrameLayout mnks_newexam_shoucang, mnks_newexam_quxiaoshoucang,
			mnks_newexam_datika, mnks_newexam_jiaojuan;
	private ViewPager mnks_newexam_topic_ViewPager;
	/**
	 * startNum and endNum are the window sent as "start" and "end". The first request covers 0 to
	 * 10, and loadMoreTopic then moves it to 10 to 20.
	 */
	private int topicGroupCount = 0, // topic_group 总数
			topicCount = 0, // 题目总数
			pageSize = 10, // 每页题目的数量，分页
			startNum = 0, // 从第几题开始显示
			endNum = pageSize, // 显示到第几题结束
			paper_id = -1, // 考试的id
			zeroCount = 0;// viewPager pageScrolled的偏移为0的次数
	/**
	 * Sent as "-1" until the first reply arrives, then replaced with the string form of paper_id
	 * so later pages continue the same paper.
	 */
	private String exam_id = "-1"; // 考试的id

	/**
	 * A running 1-based serial number that continues across pages: a first page of 12 topics takes
	 * 1 to 12, and the next page starts at 13.
	 */
	private int topicIndex = 1; // 题目的顺序号
	/**
	 * Lets the favourite button state be set from the very first group only once, on the first
	 * batch of pages.
	 */
	private boolean isFirstLoad = true;

	private SharedPrenfenceUtil sp;

	private LoadingDialog loadDialog;
	List<View> viewList; // viewPager的数据源
	MNKS_ExamBean examBean;
	MNKS_JuanBean juan;
	private String menu_id;
	/**
	 * Persists across pages, so only the first group of each type in the whole exam gets the type
	 * alert.
	 */
	Map<String, Boolean> typeMap; // 每个章节对应题目是否显示过，刚进来的时候全都是false
	RootBaseDialog rootBaseDialog; // 提示登录的dialog
	RootBaseAlertDialog alertDialog; // 提示框

	ZJLX_Topic_Adapter adapter;
	/**
	 * A flat list of groups in the same order as the adapter's pages, so a ViewPager index is used
	 * directly as an index into this list.
	 */
	List<TopicGroupBean> list; // 这里是topic_group作为一个节点显示

	// 显示从服务器获取的题目
	Handler mHandler_topic = new Handler() {
		// Runs on the thread that created the handler, the one that builds the fragment. Each
		// group gets its own embedded activity, and only the group whose viewIndex equals
		// topicGroupCount - 1 gets showJiaojuan true. For example, with a count of 25 that is page
		// 24.
		public void handleMessage(Message msg) {

			List<TopicTypeBean> topic_list = (List<TopicTypeBean>) msg.obj;
			for (int i = 0; i < topic_list.size(); i++) {
				for (int j = 0; j < topic_list.get(i).getGroup().size(); j++) {
					Intent intent = new Intent(getActivity(),
							MNKS_NewExamTopic_Details.class);
					intent.putExtra("topic", (Serializable) topic_list.get(i).getGroup()
							.get(j));
					intent.putExtra("examID", examBean.getExamID());
					if (viewIndex == topicGroupCount - 1) {
						intent.putExtra("showJiaojuan", true);
					} else {
						intent.putExtra("showJiaojuan", false);
					}
					// The LocalActivityManager id must be unique per page; viewIndex only grows,
					// so ids from later pages do not repeat earlier ones.
					View view = manager.startActivity("" + viewIndex, intent)
							.getDecorView();
					adapter.addItem(view, topic_list.get(i).getGroup().get(j));
					viewIndex++;
					if (isFirstLoad) {
						if (topic_list.get(0).getGroup() != null
								&& topic_list.get(0).getGroup().size() > 0) {
							// A SC_ID of "-1" means the group is not a favourite.
							if (topic_list.get(0).getGroup().get(0).getSC_ID()
									.equals("-1")) {
								mnks_newexam_shoucang.setVisibility(View.VISIBLE);
								mnks_newexam_quxiaoshoucang
										.setVisibility(View.GONE);
							} else {
								mnks_newexam_shoucang.setVisibility(View.GONE);
								mnks_newexam_quxiaoshoucang
										.setVisibility(View.VISIBLE);
							}
						}
						isFirstLoad = false;
					}
				}
			}
			adapter.notifyDataSetChanged();
			// A jump requested through the answer card waits here until its pages exist, then is
			// cleared so that later loads do not jump again.
			if (changeIndex != -1) {
				mnks_newexam_topic_ViewPager.setCurrentItem(changeIndex);
				changeIndex = -1;
			}
			if (loadDialog != null)
				loadDialog.dismiss();
			super.handleMessage(msg);
		};
	};

	/**
	 * Codes 1 and 2 update the current page's SC_ID and swap the buttons, 94 reloads after a group
	 * index lookup, and 99 and 98 report favourite failures.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 收藏成功
				// Keeps the favourite id returned by the server, because unCollectTopic sends it
				// back to remove the favourite.
				list.get(mnks_newexam_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
				mnks_newexam_shoucang.setVisibility(View.GONE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 取消收藏成功
				list.get(mnks_newexam_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
				mnks_newexam_shoucang.setVisibility(View.VISIBLE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 94:
				getDataFromServer();
				break;
			case 99:// 收藏失败
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 98:// 取消收藏失败
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	LocalActivityManager manager = null;
	int changeIndex = -1;
	int viewIndex = 0;
	private CustomListener4Fragment customListener4Fragment;
	private MNKS_Datika datika;
	private MNKS_JiaojuanBroad mnks_JiaojuanBroad;
	private MNKS_MoveToNext mnks_MoveToNext;
	private TimerHelper th;
	private boolean isAuth = true;
	private FragmentHelper fh;

	public MNKS_NewExamTopic(FragmentHelper fh) {
		this.fh = fh;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The host activity must implement CustomListener4Fragment, which supplies startTimer and
	 * stopTimer; any other host fails here with a ClassCastException.
	 */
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

		View view = inflater.inflate(R.layout.mnks_newexam_topic, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters. The manager and receivers must exist before any page or broadcast
		// arrives, initUI finds the pager that the adapter is attached to, and list and typeMap
		// must exist before a reply is parsed. juan and menu_id are request parameters, so they
		// are read before getData.
		super.onActivityCreated(savedInstanceState);
		sp = new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		// With single mode true, the manager keeps at most one hosted activity resumed at a time.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter("mnks_jiaojuan");
		mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
		getActivity().registerReceiver(mnks_JiaojuanBroad, intentFilter);
		
		intentFilter = new IntentFilter("mnks_move_to_next");
		mnks_MoveToNext = new MNKS_MoveToNext();
		getActivity().registerReceiver(mnks_MoveToNext, intentFilter);

		initUI();
		typeMap = new HashMap<String, Boolean>();
		list = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		adapter = new ZJLX_Topic_Adapter(viewList, list);
		mnks_newexam_topic_ViewPager.setAdapter(adapter);
		mnks_newexam_topic_ViewPager
				.setOnPageChangeListener(new TopicViewPagerChangeListener());

		// The activity's extras must contain a MNKS_JuanBean under "juan"; a missing bundle or key
		// throws here.
		juan = (MNKS_JuanBean) getActivity().getIntent().getExtras()
				.get("juan");// 获取试卷
		menu_id = getActivity().getIntent().getExtras().getString("menu_id");// 获取科目id

		getData();
		th = customListener4Fragment.startTimer();
	}

	// 界面控件与事件初始化
	private void initUI() {
		// Views are looked up in the activity rather than in the inflated fragment view, which
		// works once the fragment's layout is attached.
		mnks_newexam_topic_ViewPager = (ViewPager) getActivity().findViewById(
				R.id.mnks_newexam_topic_ViewPager);
		mnks_newexam_shoucang = (FrameLayout) getActivity().findViewById(
				R.id.mnks_newexam_shoucang);
		mnks_newexam_shoucang.setOnClickListener(this);
		mnks_newexam_quxiaoshoucang = (FrameLayout) getActivity()
				.findViewById(R.id.mnks_newexam_quxiaoshoucang);
		mnks_newexam_quxiaoshoucang.setOnClickListener(this);
		mnks_newexam_datika = (FrameLayout) getActivity().findViewById(
				R.id.mnks_newexam_datika);
		mnks_newexam_datika.setOnClickListener(this);
		mnks_newexam_jiaojuan = (FrameLayout) getActivity().findViewById(
				R.id.mnks_newexam_jiaojuan);
		mnks_newexam_jiaojuan.setOnClickListener(this);
	}

	// 从服务器端获取数据
	private void getData() {
		// The first page is requested only when ApplicationGlobal.isDebug is true.
		if (ApplicationGlobal.isDebug) {
			getDataFromServer();
		}
	}

	private void loadMoreTopic() {
		// Slides the window forward by one page: 10 to 20 becomes 20 to 30.
		startNum = endNum;
		endNum = endNum + pageSize;
		getDataFromServer();
	}

	// 从服务器端获取数据
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Login and user id are sent as empty strings when no user is logged in.
		parameters.add(new RequestParameter("login_id",
				MyApplication.userInfo == null ? "" : MyApplication.userInfo
						.getSessionID()));
		parameters.add(new RequestParameter("zy_id",
				MyApplication.profession_id));
		parameters.add(new RequestParameter("yh_id",
				MyApplication.userInfo == null ? "" : MyApplication.userInfo
						.getYh_id()));
		parameters.add(new RequestParameter("juan_id", juan.getJuanID()));
		parameters.add(new RequestParameter("menu_id", menu_id));
		parameters.add(new RequestParameter("start", startNum + ""));
		parameters.add(new RequestParameter("end", endNum + ""));
		parameters.add(new RequestParameter("exam_id", exam_id));

		AsyncHttpPost async = new AsyncHttpPost(InterfaceUrl.URL_MNKS_CreateNewExam,
				parameters, new RequestResultCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							if (response != null && !"".equals(response)) {
								// Created on the first reply only, so every page fills the same
								// exam bean.
								if(examBean==null)
									examBean = new MNKS_ExamBean();
								List<TopicTypeBean> list = new ArrayList<TopicTypeBean>();
								JSONObject obj = new JSONObject(response);
								topicGroupCount = obj.getInt("count"); // topic_group总数
								topicCount = obj.getInt("topiccount"); // 题目总数
								// The paper id comes from the first reply; later requests send it
								// back as exam_id.
								if (paper_id == -1) // 新建考试
									paper_id = obj.getInt("paper_id");
								// 试卷ID，只在第一次返回时保存，之后保持不变
								examBean.setExamID(exam_id = paper_id + "");
								// Each missing key in the reply throws a JSONException, which is
								// caught below and only printed, so that page is not added.
								JSONArray array = (JSONArray) obj.get("topiclist"); // topic类型数组
								for (int i = 0; i < array.length(); i++) {
									JSONObject topicObj = (JSONObject) array
											.get(i);
									TopicTypeBean typeBean = new TopicTypeBean();
									typeBean.setType(topicObj
											.getString("topictype")); // 节点类型
									typeBean.setMultiple(topicObj
											.getBoolean("multiple")); // 类型属性
									List<TopicGroupBean> group_list = new ArrayList<TopicGroupBean>();
									JSONArray groupArray = topicObj.getJSONArray("list"); // 题目
									for (int j = 0; j < groupArray.length(); j++) {
										JSONObject groupObj = (JSONObject) groupArray
												.get(j);
										TopicGroupBean topicGroupBean = new TopicGroupBean();
										topicGroupBean.setTopicType(typeBean
												.getType()); // 节点类型
										topicGroupBean.setTMZ_ID(groupObj
												.getString("groupid")); // 题目组ID，这个id相同的题目放在一起
										topicGroupBean.setGroupMS(groupObj
												.getString("tmz_ms")); // 题目组描述
										topicGroupBean
												.setSC_ID(groupObj
														.getString("storTopic_id")); // 收藏ID
										topicGroupBean.setMenu_id(groupObj
												.getString("menu_id")); // 科目ID
										List<TopicBean> topic_list = new ArrayList<TopicBean>();
										JSONArray topicArray = groupObj
												.getJSONArray("topics");
										for (int k = 0; k < topicArray.length(); k++) {

											JSONObject tObj = (JSONObject) topicArray
													.get(k);
											TopicBean topicBean = new TopicBean();
											topicBean.setTM_ID(tObj
													.getString("TM_ID")); // 题目ID
											topicBean.setTMZ_ID(tObj
													.getString("TMZ_ID")); // 题目组ID
											topicBean.setTM_SNXH(topicIndex + "");
											topicIndex++;
											topicBean.setTM_TG(tObj
													.getString("TM_TG")); // 题目说明
											topicBean.setORDER(tObj
													.getString("ORDER")); // 排序
											topicBean.setIS_DTP(tObj
													.getString("IS_DTP")); // 是否可以有图片
											topicBean.setTM_JX(tObj
													.getString("TM_JX")); // 题目解析
											topicBean.setTM_LSDA(tObj
													.getString("TM_LSDA")); // 历史答案
											topicBean.setTM_ZW(tObj
													.getString("TM_ZW")); // 注释
											topicBean.setTM_RIGHT_XXID(tObj
													.getString("TM_RIGHT_XXID")); // 正确答案的选项ID
											topicBean.setMENU_ID(tObj
													.getString("MENU_ID")); // 科目ID

											List<OptionsBean> options_list = new ArrayList<OptionsBean>();
											JSONArray optionsArray = tObj
													.getJSONArray("optionsList");
											for (int m = 0; m < optionsArray
													.length(); m++) {

												JSONObject oObj = (JSONObject) optionsArray
														.get(m);
												OptionsBean optionsBean = new OptionsBean();
												optionsBean.setXX_ID(oObj
														.getString("XX_ID"));
												optionsBean.setTM_ID(oObj
														.getString("TM_ID"));
												optionsBean.setXX_BZ(oObj
														.getString("XX_BZ"));
												optionsBean.setXX_NR(oObj
														.getString("XX_NR"));
												optionsBean.setIS_TRUE(oObj
														.getString("IS_TRUE"));

												options_list.add(optionsBean);
											}
											topicBean
													.setOptionsList(options_list); // 选项

											topic_list.add(topicBean);
										}
										topicGroupBean
												.setTopicList(topic_list); // 本组题目
										group_list.add(topicGroupBean);
									}
									typeBean.setGroup(group_list); // 本类题目
									list.add(typeBean);
								}

								for (int i = 0; i < list.size(); i++) {
									// With types A and B on page one and A again on page two, only
									// the first A and the first B groups are marked, because A is
									// already true on page two.
									if (typeMap.get(list.get(i).getType()) == null)
										typeMap.put(list.get(i).getType(),
												false);
									for (int j = 0; j < list.get(i).getGroup()
											.size(); j++) {
										// Only the first group of each type entry can carry the
										// alert.
										if (j == 0) {
											// 如果之前没有过这种类型的节点，把第一个标示为true
											if (!typeMap
													.get(list.get(i).getType())) {
												list.get(i).getGroup().get(j)
														.setAlert(true);
												list.get(i).getGroup().get(j)
														.setAlertContent(list
																.get(i)
																.getType());
												typeMap.put(list.get(i)
														.getType(), true);
											}
										}
									}
								}

								// The parsed list is handed to mHandler_topic so that the pages
								// are built there rather than in this callback.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = list;
								mHandler_topic.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						// Rolls the window back after a failure: a failed 10 to 20 request resets
						// endNum to 10, so the next loadMoreTopic asks for 10 to 20 again.
						endNum = startNum; // 这一页没有加载，下次重新加载
						loadDialog.dismiss();
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
		DefaultThreadPool.getInstance().execute(async);
		BaseRequest.getBaseRequests().add(async);
	}

	// 交卷
	private void submitExam() {
		// Every topic's chosen option must be a non-null string, and an empty one counts as
		// unanswered. The break only leaves the inner loop.
		boolean isDoneAll = true;
		for (int j = 0; j < list.size(); j++) {
			for (int n = 0; n < list.get(j).getTopicList().size(); n++) {
				String chooseLetter = list.get(j).getTopicList().get(n)
						.getChooseOption();
				if (chooseLetter.equals("")) {
					isDoneAll = false;
					break;
				}
			}
		}
		// The exam submits silently only if every topic is answered and all topicGroupCount groups
		// have been loaded; otherwise the user confirms first, and confirming still submits.
		if (isDoneAll && list.size() == topicGroupCount) {
			openResultActivity();
		} else {
			alertDialog = new RootBaseAlertDialog(getActivity());
			alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？",
					new OnClickListener() {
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
					}, null);
			alertDialog.showDialog();

		}
	}

	// 进入结果页面
	private void openResultActivity() {
		// The result screen receives the groups with their chosen options, the elapsed time from
		// the timer, the topic count and the paper id.
		examBean.setTopicGroupList(list);
		Intent intent = new Intent();
		intent.putExtra("topicCount", topicCount);
		intent.putExtra("examBean", examBean);
		intent.putExtra("time", th.getNowTime());
		intent.putExtra("paper_id", paper_id);
		intent.setClass(getActivity(), MNKS_ResultContainer.class);
		getActivity().startActivity(intent);
	}

	// 在服务器端收藏题目
	private void collectTopic(final String MENU_ID,
			final String TOPICGROUP_ID) {

		// Without a logged-in user, a prompt opens Login with request code 100, which
		// onActivityResult handles.
		if (MyApplication.userInfo == null) {
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									Login.class);
							startActivityForResult(intent, 100);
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
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("storageTopic.MENU_ID", MENU_ID));
		parameters.add(new RequestParameter("storageTopic.TOPICGROUP_ID",
				TOPICGROUP_ID));
		parameters.add(new RequestParameter("storageTopic.YH_ID",
				MyApplication.userInfo.getYh_id()));
		parameters.add(new RequestParameter("storageTopic.ZY_ID",
				MyApplication.profession_id));
		AsyncHttpPost async = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX,
				parameters, new RequestResultCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response)) {
								JSONObject obj = new JSONObject(response);
								boolean success = obj.getBoolean("success");
								// storagetopicid is read before success is checked, so a reply
								// without it throws and is reported as failure 99.
								String storagetopicid = obj.getString("storagetopicid");
								if (success) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = storagetopicid;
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
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);
					}
				});
		DefaultThreadPool.getInstance().execute(async);
		BaseRequest.getBaseRequests().add(async);
	}

	// 在服务器端取消收藏题目
	private void unCollectTopic(final String STORTOPIC_ID) {
		// Uses MyApplication.userInfo without a null check, so a logged-in user is required.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("storTopic_id", STORTOPIC_ID));
		parameters.add(new RequestParameter("yh_id",
				MyApplication.userInfo.getYh_id()));
		AsyncHttpPost async = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_unCollectZJLX,
				parameters, new RequestResultCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response)) {
								JSONObject obj = new JSONObject(response);
								boolean success = obj.getBoolean("success");
								if (success) {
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
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
					}
				});
		DefaultThreadPool.getInstance().execute(async);
		BaseRequest.getBaseRequests().add(async);
	}

	/**
	 * Moves to the next page when a detail page broadcasts "mnks_move_to_next"; ViewPager clamps
	 * the index at the last page.
	 */
	class MNKS_MoveToNext extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mnks_newexam_topic_ViewPager.setCurrentItem(mnks_newexam_topic_ViewPager.getCurrentItem() + 1);
		}

	}

	/**
	 * A detail page's submit broadcast follows the same path as the bottom submit button.
	 */
	class MNKS_JiaojuanBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			submitExam();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered on the activity, so they are unregistered there, and the
		// host's timer is stopped with them.
		if (mnks_JiaojuanBroad != null)
			getActivity().unregisterReceiver(mnks_JiaojuanBroad);
		if (mnks_MoveToNext!= null)
			getActivity().unregisterReceiver(mnks_MoveToNext);
		customListener4Fragment.stopTimer();
		System.out.println("MNKS_NewExamTopic--------->onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mnks_newexam_shoucang:// 收藏题目
			// The page index is used directly into list, which holds because pages and groups are
			// added in the same order.
			int currentIndex = mnks_newexam_topic_ViewPager.getCurrentItem();
			collectTopic(list.get(currentIndex).getMenu_id(), list.get(currentIndex).getTMZ_ID());
			break;
		case R.id.mnks_newexam_quxiaoshoucang:// 取消收藏题目
			int cu_index = mnks_newexam_topic_ViewPager.getCurrentItem();
			unCollectTopic(list.get(cu_index).getSC_ID());
			break;
		case R.id.mnks_newexam_datika:// 答题卡
			// Created once and reused; each time it receives the current groups, mHandler as its
			// callback and the total topic count.
			if (datika == null)
				datika = new MNKS_Datika(getActivity());
			datika.setdd(list, mHandler, topicCount);
			datika.showDialog();
			break;
		case R.id.mnks_newexam_jiaojuan:// 交卷
			submitExam();
			break;
		}
	}

	// topic的总序号转化为所在topic_group的index
	private void getGroupIndexByTopicIndex(int topicIndex) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("topicIndex", topicIndex + ""));
		// 题目序号从1开始
		parameters.add(new RequestParameter("paper_id", paper_id + ""));
		AsyncHttpPost async = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getGroupIndexBy,
				parameters, new RequestResultCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (response != null && !"".equals(response)) {
								JSONObject obj = new JSONObject(response);
								changeIndex = obj.getInt("groupIndex"); // 得到所在的topic_group的index
								startNum = endNum;

								// 通过groupindex判断生成相应界面时的endNum
								if (changeIndex % pageSize == 0)
									endNum = changeIndex + pageSize;
								else
									endNum = changeIndex - changeIndex % pageSize
											+ pageSize;
							}
							// Server group numbers start at 1 and pages at 0, so group 23 becomes
							// page 22. Message 94 then reloads, and mHandler_topic jumps there
							// once the pages are added.
							changeIndex = changeIndex - 1; // topic_group的序号从0开始
							handler.sendEmptyMessage(94);// 重新加载题目
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(async);
		BaseRequest.getBaseRequests().add(async);
	}

	/**
	 * 
	 * 滑动显示题目的滑条被拖动，也就是滑动topic
	 * 
	 */
	class TopicViewPagerChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// Syncs the favourite buttons with the newly shown group.
			if (!list.get(index).getSC_ID().equals("-1")) {
				mnks_newexam_shoucang.setVisibility(View.GONE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
			} else {
				mnks_newexam_shoucang.setVisibility(View.VISIBLE);
				mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
			}
			// 在用户登录的情况下，提前两个显示页面时继续加载更多题目
			if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
				// With endNum at 10, selecting page 8 gives 10 - 8 = 2 and loads 10 to 20; endNum
				// then becomes 20, so the same page does not trigger again. No further pages load
				// once all topicGroupCount groups are present, or without LOGIN_AUTH.
				if (endNum - index <= 2 // 已经到达endNum
						&& mnks_newexam_topic_ViewPager.getChildCount() <= list
								.size() && list.size() < topicGroupCount) {
					loadMoreTopic();
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Counts consecutive scroll callbacks with no pixel offset; more than two in a row
			// opens a prompt.
			if (positionOffsetPixels == 0) {
				zeroCount++;
			} else {
				zeroCount = 0;
			}
			if (zeroCount > 2) {
				// A prompt that is still showing prevents another one from stacking on top of it.
				if (alertDialog != null && alertDialog.isShowing())
					return;
				if (MyApplication.userInfo == null) {
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("友情提示", "您还未登录，登录后继续操作",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									Intent intent = new Intent(getActivity(),
											Login.class);
									startActivityForResult(intent, 100);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							}, null);
					alertDialog.showDialog();
				} else if (GetAuth.authType != GetAuth.Auth.LOGIN_AUTH) {
					alertDialog = new RootBaseAlertDialog(getActivity());
					alertDialog.setdd("付费提示", "加入宝典会员，高效复习，无忧通关！",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									Intent intent = new Intent();
									intent.putExtra(
											"professionName",
											sp.getStringValue("profession_name",
													""));
									intent.putExtra("professionID",
											sp.getStringValue("profession_id",
													""));
									intent.setClass(getActivity(),
											Recharge.class);
									startActivityForResult(intent, 100);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							}, "现在加入");
					alertDialog.showDialog();
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	// 答题卡回调
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any pending jump is cleared before a new one is resolved.
			changeIndex = -1;
			datika.dismiss();
			if(msg.what==-1){// 界面还没有生成，先查询所在的topic_group
				getGroupIndexByTopicIndex(msg.arg1);
			}else{
				mnks_newexam_topic_ViewPager.setCurrentItem(msg.what);
			}
		}
	};

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		System.out.println("######################" + requestCode);

		// After Login or Recharge returns with code 100, the auth state is checked 500 ms later
		// and the next page is loaded only if it is now LOGIN_AUTH.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (requestCode == 100
						&& GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
					loadMoreTopic();
				}
			}
		}, 500);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
