/*
 * Shows a pager of the topic groups passed in by the caller, opens it at the chosen group, and
 * lets the user step through them and add or remove each group from their collection on a server.
 * Pages are built in batches of pageSize. getData starts one item activity per entry inside a
 * LocalActivityManager and appends that activity's window view to the adapter. The page listener
 * calls loadMoreTopic when the user nears the last built page. Requests run on a thread pool and
 * report through handler, which toggles the two collect buttons and stores or clears the entry's
 * SC_ID.
 */
package com.tormerex.activity.scj;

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
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 题目详情Fragment
 */
public class SCJ_TopicDetails extends RootBaseFragment implements
		View.OnClickListener {
	// 上一题，下一题的控制按钮的声明
	private FrameLayout scj_lastTopic, scj_nextTopic;
	// 这是题目的ViewPager
	private ViewPager scj_topic_ViewPager;
	// 题目适配器
	SCJ_Topic_Adapter adapter;
	// 当前显示的题目列表
	private List<TopicGroupBean> displayList;
	// 当前ViewList
	List<View> viewList;
	// 启动Fragment携带进来的题目组列表(重要数据)
	private List<TopicGroupBean> list;
	// 收藏按钮
	private FrameLayout scj_shoucang;
	// 取消收藏按钮
	private FrameLayout scj_quxiaoshoucang;
	// 解析按钮
	private FrameLayout scj_jx;
	// 加载Dialog
	private LoadingDialog loadDialog;
	// 声明LocalActivityManager对象
	LocalActivityManager manager = null;
	// 当前传进来的列表数
	private int topicCount = 0;
	// 每次加载的题目数
	private int pageSize = 10;
	// 开始编号
	private int startNum = 0;
	// 结束编号
	private int endNum = pageSize;
	// 翻页的所变化的数量
	private int changeCount = pageSize;
	// 题目类型("1"时按历年真题收藏)
	private String type;
	// 是否第一次加载
	private boolean isFirstLoad = true;
	// 点击进来的题目组位置
	private int selectedIndex;

	// 构造函数中传进列表数据
	public SCJ_TopicDetails(List<TopicGroupBean> list, int position, String type) {
		// Keeps the caller's list reference, so SC_ID values set by the handler are seen by anyone
		// else holding it. position must be a valid index into it, because getData reads that
		// entry whenever the list is non-empty.
		this.list = list;
		this.selectedIndex = position;
		this.type = type;
	}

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
		return inflater.inflate(R.layout.scj_topic_details, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// manager is created and dispatchCreate'd before getData, because getData starts one
		// embedded activity per topic through it.
		super.onActivityCreated(savedInstanceState);

		// 获得LocalActivityManager的实例
		manager = new LocalActivityManager(getActivity(), true);
		// 该函数是沿着
		// ActivityGroup的生命周期方法来负责管理它所拥有的那些Activity的状态
		manager.dispatchCreate(savedInstanceState);

		// initUI finds views through the host activity, so it only works once the fragment's
		// inflated layout is attached; that is why it runs here and not in onCreateView.
		loadDialog = new LoadingDialog(getActivity());
		initUI();// 初始化控件

		// The adapter keeps these two lists and appends into them, so it has to exist before
		// getData adds the first batch.
		displayList = new ArrayList<TopicGroupBean>();
		viewList = new ArrayList<View>();
		adapter = new SCJ_Topic_Adapter(viewList, displayList);

		scj_topic_ViewPager.setAdapter(adapter);
		scj_topic_ViewPager
				.setOnPageChangeListener(new TopicViewPagerChangeListener());
		getData();// 获取列表数据
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		scj_topic_ViewPager = (ViewPager) getActivity().findViewById(
				R.id.scj_topic_ViewPager);

		scj_lastTopic = (FrameLayout) getActivity().findViewById(
				R.id.scj_lastTopic);
		scj_lastTopic.setOnClickListener(this);
		scj_shoucang = (FrameLayout) getActivity()
				.findViewById(R.id.scj_shoucang);
		scj_shoucang.setOnClickListener(this);
		scj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(
				R.id.scj_quxiaoshoucang);
		scj_quxiaoshoucang.setOnClickListener(this);
		scj_jx = (FrameLayout) getActivity().findViewById(R.id.scj_jx);
		scj_jx.setOnClickListener(this);
		scj_nextTopic = (FrameLayout) getActivity().findViewById(
				R.id.scj_nextTopic);
		scj_nextTopic.setOnClickListener(this);
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		// Only the first call sets the collect buttons from the starting entry; after that,
		// onPageSelected and the handler keep them in step. An empty SC_ID means the group is not
		// collected, and any other value is its collection id.
		if (isFirstLoad) {
			if (list != null && list.size() > 0) {
				if (!list.get(selectedIndex).getSC_ID().equals("")) // 已收藏
				{
					scj_shoucang.setVisibility(View.GONE);
					scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				} else {
					scj_shoucang.setVisibility(View.VISIBLE);
					scj_quxiaoshoucang.setVisibility(View.GONE);
				}
			}
		}
		// Clips the batch end to the list size. With 7 groups and endNum 10, endNum becomes 7 and
		// only indexes 0 to 6 are built. With 10 groups and startNum already at 10, the loop
		// builds nothing.
		if (endNum > list.size() - 1) {
			endNum = list.size();
		}
		for (int i = startNum; i < endNum; i++) {
			Intent intent = new Intent(getActivity(),
					SCJ_Topic_Details_Item.class);
			intent.putExtra("topic", list.get(i));
			// Each entry becomes its own activity, keyed in the manager by the string of startNum
			// + i, and its window's decor view is used as the page.
			View itemView = manager.startActivity("" + (startNum + i), intent)
					.getDecorView();
			// 为一页填充试题对象
			adapter.addItem(itemView, list.get(i));
		}
		// The adapter's count only grows through addItem, so the pager learns of the new pages
		// here.
		adapter.notifyDataSetChanged();
		// While isFirstLoad is still true, each batch asks for selectedIndex again. The pager
		// clamps a target past its last built page, so a start beyond the first batch is reached
		// over successive loads. For index 0 the pager does not change page, so no onPageSelected
		// call comes and the flag is cleared here instead.
		if (isFirstLoad) {
			scj_topic_ViewPager.setCurrentItem(selectedIndex);
			if (selectedIndex == 0)
				isFirstLoad = false;
		}
	}

	/**
	 * 加载更多题目
	 */
	private void loadMoreTopic() {
		// Moves the window one batch on. After the first batch this gives startNum 10, endNum 20
		// and changeCount 20, so the next load fires once the selected page is 18 or later.
		startNum = endNum;
		endNum += pageSize;
		changeCount += pageSize;
		getData();
	}

	/**
	 * 按钮监听事件
	 * 
	 * @param v
	 *            被点击的控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一题
		case R.id.scj_lastTopic:
			// Steps back one page unless already on the first.
			if (scj_topic_ViewPager.getCurrentItem() != 0)
				scj_topic_ViewPager
						.setCurrentItem(scj_topic_ViewPager.getCurrentItem() - 1);
			break;
		// 下一题
		case R.id.scj_nextTopic:
			// Steps forward unless on the last entry of the whole list.
			if (scj_topic_ViewPager.getCurrentItem() != list.size() - 1)
				scj_topic_ViewPager
						.setCurrentItem(scj_topic_ViewPager.getCurrentItem() + 1);
			break;
		// 收藏
		case R.id.scj_shoucang:
			int currentItem = scj_topic_ViewPager.getCurrentItem();
			// type "1" routes to the past-paper endpoints, which take only the group id; other
			// types send chapter, detail and group ids. The entry used is the one on screen at
			// click time.
			if (type.equals("1")) {
				collectLNZTTopic(list.get(currentItem).getTMZ_ID());
			} else {
				collectTopic(list.get(currentItem).getZJ_ID(), list.get(currentItem)
						.getXJ_ID(), list.get(currentItem).getTMZ_ID());
			}
			break;
		// 取消收藏
		case R.id.scj_quxiaoshoucang:
			// Uncollecting sends the entry's stored SC_ID, which is the id returned when it was
			// collected.
			currentItem = scj_topic_ViewPager.getCurrentItem();
			if (type.equals("1")) {
				unCollectLNZTTopic(list.get(currentItem).getSC_ID());
			} else {
				unCollectTopic(list.get(currentItem).getSC_ID());
			}
			break;
		}
	}

	/**
	 * 收藏题目
	 * 
	 * @param ZJ_ID
	 *            章节id
	 * @param XJ_ID
	 *            细节id(知识点id)
	 * @param TOPICGROUP_ID
	 *            题目组id
	 */
	private void collectTopic(String ZJ_ID, String XJ_ID, String TOPICGROUP_ID) {
		// Shows the dialog and posts the ids together with the user and profession ids; the
		// callback dismisses the dialog. Results go to handler as code 1 with the new collection
		// id, or as code 99.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("storageTopic.CHAPTER_ID", ZJ_ID));
		parameter.add(new RequestParameter("storageTopic.MINUTIA_ID", XJ_ID));
		parameter.add(new RequestParameter("storageTopic.TOPICGROUP_ID",
				TOPICGROUP_ID));
		parameter.add(new RequestParameter("storageTopic.YH_ID",
				MyApplication.userInfo.getYh_id()));
		parameter.add(new RequestParameter("storageTopic.ZY_ID",
				MyApplication.profession_id));//专业id
		AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX,
				parameter, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							// The body must be JSON with a boolean success and the new id. The id
							// is read before success is checked, so a reply without it throws and
							// is also reported as 99. A null or empty body sends no message.
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject
										.getBoolean("success");
								String storagetopicId = jsonObject
										.getString("storagetopicid");
								if (success) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = storagetopicId;
									handler.sendMessage(msg);// 收藏成功
								} else {
									handler.sendEmptyMessage(99);// 收藏失败
								}
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						// A network failure also ends as 99 after the dialog is closed.
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);
					}
				});
		// The task is handed to the shared pool and also added to BaseRequest's list.
		DefaultThreadPool.getInstance().execute(task);
		BaseRequest.getBaseRequests().add(task);
	}

	/**
	 * 收藏历年真题
	 * 
	 * @param TOPICGROUP_ID
	 *            题目组id
	 */
	private void collectLNZTTopic(String TOPICGROUP_ID) {
		// Same flow as collectTopic but for past-paper groups: only the group id is sent, under
		// storageOverTopic keys, and the new id is read under its own key.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID",
				TOPICGROUP_ID));
		parameter.add(new RequestParameter("storageOverTopic.YH_ID",
				MyApplication.userInfo.getYh_id()));
		parameter.add(new RequestParameter("storageOverTopic.ZY_ID",
				MyApplication.profession_id));//专业id
		AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT,
				parameter, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject
										.getBoolean("success");
								String storageOverTopicId = jsonObject
										.getString("storageOverTipicid");
								if (success) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = storageOverTopicId;
									handler.sendMessage(msg);// 收藏成功
								} else {
									handler.sendEmptyMessage(99);// 收藏失败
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
		DefaultThreadPool.getInstance().execute(task);
		BaseRequest.getBaseRequests().add(task);
	}

	/**
	 * 取消收藏题目
	 * 
	 * @param STORTOPIC_ID
	 *            收藏题目id
	 */
	private void unCollectTopic(String STORTOPIC_ID) {
		// Removes a collection by its id. Success is reported as code 2 and any failure as 98, and
		// on success the handler clears the entry's SC_ID.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("storTopic_id", STORTOPIC_ID));
		parameter.add(new RequestParameter("yh_id",
				MyApplication.userInfo.getYh_id()));
		AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_unCollectZJLX,
				parameter, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									handler.sendEmptyMessage(2);// 取消收藏成功
								} else {
									handler.sendEmptyMessage(98);// 取消收藏失败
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
		DefaultThreadPool.getInstance().execute(task);
		BaseRequest.getBaseRequests().add(task);
	}

	/**
	 * 取消收藏历年真题
	 * 
	 * @param OVERTOPIC_ID
	 *            收藏题目id
	 */
	private void unCollectLNZTTopic(String OVERTOPIC_ID) {
		// Past-paper counterpart of unCollectTopic; it sends the id as storOverTopic_id to its own
		// endpoint.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("storOverTopic_id", OVERTOPIC_ID));
		parameter.add(new RequestParameter("yh_id",
				MyApplication.userInfo.getYh_id()));
		AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_unCollectLNZT,
				parameter, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (result != null && !"".equals(result)) {
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									handler.sendEmptyMessage(2);// 取消收藏成功
								} else {
									handler.sendEmptyMessage(98);// 取消收藏失败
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
		DefaultThreadPool.getInstance().execute(task);
		BaseRequest.getBaseRequests().add(task);
	}

	/**
	 * ViewPager监听器
	 */
	class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the collect buttons in step with the entry now shown.
			if (!list.get(position).getSC_ID().equals("")) // 已收藏
			{
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
			} else {
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
			}
			// Reaching the requested start page ends the first-load phase, so later batches stop
			// jumping back to it.
			if (isFirstLoad && selectedIndex == position)
				isFirstLoad = false;
			// Loads the next batch when the selected page is within two of changeCount. With
			// changeCount 10, selecting page 8 gives 10 - 8 = 2 and builds indexes 10 to 19. The
			// inner check compares the views the pager currently holds against the whole list
			// size.
			if (changeCount - position <= 2) {
				if (scj_topic_ViewPager.getChildCount() <= list.size()) {
					loadMoreTopic();// 加载更多列表
				}
			}
		}
	}

	/**
	 * 消息处理器
	 */
	Handler handler = new Handler() {
		// Bound to the looper of the thread that constructs the fragment; request results reach
		// the views through it. Codes: 1 collected, 2 uncollected, 99 collect failed, 98 uncollect
		// failed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 收藏成功
			case 1:
				// Applies to the entry shown when the message is handled, which is not necessarily
				// the one that was clicked.
				list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID(
						msg.obj.toString());
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			// 取消收藏成功
			case 2:
				list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID("");
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT)
						.show();
				break;
			// 收藏失败
			case 99:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			// 取消收藏失败
			case 98:
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
}
