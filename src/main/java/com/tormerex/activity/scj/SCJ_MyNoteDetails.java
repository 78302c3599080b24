/*
 * Pages through notes starting at a chosen index, and lets the user collect, uncollect, edit and
 * save the note on the current page. Each page is the window of a SCJ_MyNote_Details_Item
 * activity, hosted by a LocalActivityManager under its list index as id. Pages are added ten at a
 * time: getData adds the range [startNum, endNum), and the page listener calls loadMoreTopic to
 * advance that range as the user nears changeCount. Collect and uncollect post to the server on a
 * thread pool and report back through handler, which updates the current bean and swaps the two
 * buttons.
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
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCJ_MyNoteDetails extends RootBaseFragment implements View.OnClickListener {

	private ViewPager scj_topic_ViewPager;
	private FrameLayout scj_lastTopic;
	private FrameLayout scj_nextTopic;
	private FrameLayout scj_shoucang;
	private FrameLayout scj_quxiaoshoucang;
	private FrameLayout scj_edit;
	private FrameLayout scj_save;

	private List<SCJ_NoteBean> list;
	/**
	 * Page shown first. The pager can land on it only if it falls inside the pages loaded so far.
	 */
	private int selectedIndex;

	/**
	 * Runs one hosted activity per page; getData starts them and onClick fetches them back by id.
	 */
	LocalActivityManager manager = null;

	List<View> viewList;
	private LoadingDialog loadDialog;

	private int topicCount = 0;
	private int pageSize = 10;
	private int startNum = 0;
	/**
	 * Exclusive end of the next range of list indices getData will add.
	 */
	private int endNum = pageSize;
	/**
	 * Number of pages the listener treats as loaded; it grows by pageSize on each loadMoreTopic.
	 */
	private int changeCount = pageSize;
	/**
	 * While true, getData sets the buttons from the selected note and jumps the pager to
	 * selectedIndex.
	 */
	private boolean isFirstLoad = true;

	SCJ_MyNote_Adapter adapter;
	private List<SCJ_NoteBean> displayList;

	/**
	 * Stores the caller's list object itself, so setCollect, setSC_ID and set calls made here
	 * change that same list.
	 */
	public SCJ_MyNoteDetails(List<SCJ_NoteBean> list, int selectedIndex) {
		this.list = list;
		this.selectedIndex = selectedIndex;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scj_note_details, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Must exist before getData, which starts one hosted activity per page.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		loadDialog = new LoadingDialog(getActivity());

		// initUI must come before getData, which sets button visibility; the adapter must be set
		// before getData, which fills it.
		initUI();

		displayList = new ArrayList<SCJ_NoteBean>();
		viewList = new ArrayList<View>();
		adapter = new SCJ_MyNote_Adapter(viewList, displayList);
		scj_topic_ViewPager.setAdapter(adapter);
		scj_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());

		getData();
	}

	private void initUI() {
		scj_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.scj_topic_ViewPager);
		scj_lastTopic = (FrameLayout) getActivity().findViewById(R.id.scj_lastTopic);
		scj_lastTopic.setOnClickListener(this);
		scj_shoucang = (FrameLayout) getActivity().findViewById(R.id.scj_shoucang);
		scj_shoucang.setOnClickListener(this);
		scj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.scj_quxiaoshoucang);
		scj_quxiaoshoucang.setOnClickListener(this);
		scj_edit = (FrameLayout) getActivity().findViewById(R.id.scj_edit);
		scj_edit.setOnClickListener(this);
		scj_save = (FrameLayout) getActivity().findViewById(R.id.scj_save);
		scj_save.setOnClickListener(this);
		scj_nextTopic = (FrameLayout) getActivity().findViewById(R.id.scj_nextTopic);
		scj_nextTopic.setOnClickListener(this);
	}

	private void getData() {
		if (isFirstLoad) {
			// Picks which of the collect and uncollect buttons starts visible, from the selected
			// note's collected flag.
			if (list != null && list.size() > 0) {
				if (list.get(selectedIndex).isCollect()) {
					scj_shoucang.setVisibility(View.GONE);
					scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				} else {
					scj_shoucang.setVisibility(View.VISIBLE);
					scj_quxiaoshoucang.setVisibility(View.GONE);
				}
			}
		}
		// Clamps the range to the list. For example, with 23 notes the ranges go 0–10, 10–20, and
		// then 20–30, which is cut to 20–23. A later call gives 23–23 and adds nothing.
		if (endNum > list.size() - 1)
			endNum = list.size();
		for (int i = startNum; i < endNum; i++) {
			Intent intent = new Intent(getActivity(), SCJ_MyNote_Details_Item.class);
			intent.putExtra("note", list.get(i));
			// the page index is the activity id, so onClick can look it up by the current item
			View view = manager.startActivity(
					String.valueOf(i), intent).getDecorView();
			adapter.addItem(view, list.get(i));
		}
		// Pages are added in list order from index 0, so a pager position always equals its list
		// index.
		adapter.notifyDataSetChanged();
		if (isFirstLoad) {
			scj_topic_ViewPager.setCurrentItem(selectedIndex);
			// Selecting page 0 does not move the pager, so the flag is cleared here. For any other
			// index it is cleared in onPageSelected when that page arrives.
			if (selectedIndex == 0)
				isFirstLoad = false;
		}
	}

	private void loadMoreTopic() {
		// For example, after the first range 0–10: startNum 10, endNum 20, changeCount 20.
		startNum = endNum;
		endNum = startNum + pageSize;
		changeCount = changeCount + pageSize;
		getData();
	}

	class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the collect and uncollect buttons in step with the note on the newly shown
			// page.
			if (list.get(position).isCollect()) {
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
			} else {
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
			}
			if (isFirstLoad) {
				if (selectedIndex == position)
					isFirstLoad = false;
			}
			// Loads more once the page is within two of changeCount. For example, with changeCount
			// 10, selecting page 8 gives 10 − 8 = 2 and triggers a load.
			if (changeCount - position <= 2
					&& scj_topic_ViewPager.getChildCount() <= list.size())
				loadMoreTopic();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scj_lastTopic:
				// Previous/next do nothing at the first and last list index.
				if (scj_topic_ViewPager.getCurrentItem() == 0)
					return;
				scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() - 1);
				break;
			case R.id.scj_shoucang:
				// The pager position is used as the list index; this holds because pages mirror
				// list order.
				int collectIndex = scj_topic_ViewPager.getCurrentItem();
				collectNote(list.get(collectIndex).getChapterID(), list.get(collectIndex).getMinutiaID(),
						list.get(collectIndex).getBj_id());
				break;
			case R.id.scj_quxiaoshoucang:
				int unCollectIndex = scj_topic_ViewPager.getCurrentItem();
				unCollectNote(list.get(unCollectIndex).getSC_ID());
				break;
			// The id given to manager.startActivity is the page index as a string, so the current
			// item finds the matching hosted activity. Edit and save swap which of the two buttons
			// is visible.
			case R.id.scj_edit:
				((SCJ_MyNote_Details_Item)manager.getActivity(scj_topic_ViewPager.getCurrentItem() + "")).edit();
				scj_edit.setVisibility(View.GONE);
				scj_save.setVisibility(View.VISIBLE);
				break;
			case R.id.scj_save:
				((SCJ_MyNote_Details_Item)manager.getActivity(scj_topic_ViewPager.getCurrentItem() + "")).save();
				scj_edit.setVisibility(View.VISIBLE);
				scj_save.setVisibility(View.GONE);
				break;
			case R.id.scj_nextTopic:
				if (scj_topic_ViewPager.getCurrentItem() == list.size() - 1)
					return;
				scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() + 1);
				break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Keeps the returned storage id as SC_ID, so a later uncollect on this page sends
				// that id.
				list.get(scj_topic_ViewPager.getCurrentItem()).setCollect(true);
				list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				list.get(scj_topic_ViewPager.getCurrentItem()).setCollect(false);
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 98:
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 99:
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 收藏笔记
	 */
	private void collectNote(String chapterID, String minutiaID,
							 String bj_id) {
		// Shown until the callback dismisses it; the result then goes through handler.
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("storageNote.CHAPTER_ID",chapterID));
		parameterList.add(new RequestParameter("storageNote.MINUTIA_ID",minutiaID));
		parameterList.add(new RequestParameter("storageNote.NOTE_ID", bj_id));
		parameterList.add(new RequestParameter("storageNote.YH_ID", MyApplication.userInfo.getYh_id()));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_CollectNote,
				parameterList, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							// A null or empty body closes the dialog but sends no message, so the
							// buttons stay unchanged and no toast appears.
							if (result == null || "".equals(result))
								return;
							JSONObject jsonObject = new JSONObject(result);
							boolean success = jsonObject.getBoolean("success");
							// Read before success is checked, so a reply without "storageNoteid"
							// throws and is reported as failure 99.
							String storageNoteid = jsonObject.getString("storageNoteid");
							if (success) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = storageNoteid;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(99);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception exception) {
						exception.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);
					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	/**
	 * 取消收藏笔记
	 */
	private void unCollectNote(String storNote_id) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		// Sends the id stored as SC_ID, either parsed from the server list or set by handler
		// message 1.
		parameterList.add(new RequestParameter("storNote_id", storNote_id));
		parameterList.add(new RequestParameter("yh_id",
				MyApplication.userInfo.getYh_id()));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_unCollectNote, parameterList,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (result == null || "".equals(result))
								return;
							JSONObject jsonObject = new JSONObject(result);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(98);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception exception) {
						exception.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the bean at the current page with the "note" extra that was returned.
		list.set(scj_topic_ViewPager.getCurrentItem(), (SCJ_NoteBean) data.getExtras().get("note"));
	}
}
