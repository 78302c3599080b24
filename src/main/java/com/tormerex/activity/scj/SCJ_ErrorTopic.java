/*
 * Shows the user's wrongly answered questions, fetched from the server, as a two-level expandable
 * list, and opens a detail screen for the chosen section. Each onResume calls getData, which posts
 * the profession and user ids. The response is parsed on the callback's thread by parseJson into
 * errorTopicList. Message 1 on mHandler then builds the adapter on the main thread, expands every
 * group and installs the child click listener. Parse and network failures become message 99, shown
 * as a toast. errorTopicList is shared by the parser, the adapter and the click listener.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.scj.bean.SCJ_TopicGroupBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.scj.ErrorTopicGroup;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 说明：个人中心的收藏夹中的错题类
 * 
 * 主要使用一个可以打开收起折叠的ExpandableListView来显示全部错题，
 * 然后点击某个子项后进入SCJ_ErrorTopicContainer,用来显示当前试题组的全部试题
 */

public class SCJ_ErrorTopic extends RootBaseFragment{

	private LoadingDialog loadDialog;
	private SCJ_ErrorTopicAdapter adapter;
	private ExpandableListView scj_error_topic_listview;
	// 用来存放所有的错题信息的
	List<ErrorTopicGroup> errorTopicList;
	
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
		return inflater.inflate(R.layout.scj_errortopic, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI finds the list through the activity's view hierarchy. This works because
		// onActivityCreated runs after onCreateView has supplied this fragment's view.
		initUI();
	}
	
	private void initUI(){
		scj_error_topic_listview = (ExpandableListView) getActivity().findViewById(R.id.scj_error_topic_listview);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 服务器获取错题
		getData();
	}

	/**
	 * Created during fragment construction, so it runs on the main thread's looper. Code 1 means
	 * errorTopicList is ready to show; code 99 carries a toast text in obj.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new SCJ_ErrorTopicAdapter(new WeakReference<>(
						getActivity()), errorTopicList);
				scj_error_topic_listview.setAdapter(adapter);
				// getCount counts visible flat rows. Right after setAdapter no group is expanded,
				// so this equals the number of groups, which is 2 from parseJson. The count is
				// read once before the loop because each expansion adds child rows to it.
				int groupCount = scj_error_topic_listview.getCount();
				for (int i = 0; i < groupCount; i++) {
					scj_error_topic_listview.expandGroup(i);
				}
				//点击子项后显示错题类容
				scj_error_topic_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),SCJ_ErrorTopicContainer.class);
						// errorTopicList is read at click time, not when the listener is set, so
						// it reflects the latest parse. The child at childPosition is one section
						// from the server, and the extra is that section's list of TopicGroupBean,
						// each with its topics and options.
						intent.putExtra("groupName",errorTopicList.get(groupPosition).getGroupName());
						intent.putExtra("topicList",(Serializable)errorTopicList.get(groupPosition).getTopicGroupList().get(childPosition).getTopicGroupList());
						// The type extra follows the fixed top-level name: "1" for the
						// simulated-exam group, "2" for the other group.
						if(errorTopicList.get(groupPosition).getGroupName().equals("模拟考试")){
							intent.putExtra("type", "1");
						}else{
							intent.putExtra("type", "2");
						}
						startActivity(intent);
						// Returning false reports the click as not consumed.
						return false;
					}
				});
				
				break;
			case 99:
				ToastUtil.showShortToast(getActivity(),msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 解析服务器返回的错题，并且显示
	 */
	private void parseJson(String json) {
		// New lists on each call, so a reload replaces the data instead of appending to it.
		errorTopicList = new ArrayList<ErrorTopicGroup>();
		List<SCJ_TopicGroupBean> simulateTopicGroupList = new ArrayList<SCJ_TopicGroupBean>();
		List<SCJ_TopicGroupBean> realTopicGroupList = new ArrayList<SCJ_TopicGroupBean>();
		try {
			// 1.解析json,存储为TopicGroup类
			JSONObject jObject = new JSONObject(json);
			JSONArray array = (JSONArray) jObject.get("topiclist");
			for (int i = 0; i < array.length(); i++) {
				jObject = (JSONObject) array.get(i);
				// Entries whose type is "1" go to the simulated-exam group; any other value goes
				// to the past-exam group. A missing "type" key throws JSONException.
				if(jObject.getString("type").equals("1")){
					SCJ_TopicGroupBean topicGroup = new SCJ_TopicGroupBean();
					topicGroup.setGroupName(jObject.getString("name"));
					List<TopicGroupBean> scjGroupList = new ArrayList<TopicGroupBean>();
					JSONArray jArray = jObject
							.getJSONArray("grouplist");
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject tmpObject = jArray.getJSONObject(j);
						TopicGroupBean  scjGroup = new TopicGroupBean();
						// In this branch the group id, description and stored id come from tmz_id,
						// timuzuMS and stortopic_id, and the topics come from topicVOs with
						// TM_-prefixed keys.
						scjGroup.setTMZ_ID(tmpObject.getString("tmz_id"));
						scjGroup.setGroupMS(tmpObject.getString("timuzuMS"));
						scjGroup.setSC_ID(tmpObject
								.getString("stortopic_id"));
						scjGroup.setTopicType(tmpObject.getString("tx_ms"));
						scjGroup.setMenu_id(tmpObject.getString("menu_id"));
						List<TopicBean> topicList = new ArrayList<TopicBean>();
						JSONArray tmArrays = tmpObject.getJSONArray("topicVOs");
						for (int k = 0; k < tmArrays.length(); k++) {
							JSONObject tmObject = tmArrays.getJSONObject(k);
							TopicBean topicBean = new TopicBean();
							topicBean.setTM_TG(tmObject.getString("TM_TG"));
							topicBean.setTM_ID(tmObject.getString("TM_ID"));
							topicBean.setSC_ID(tmObject.getString("storErrorTopic_id"));
							topicBean.setIS_DTP(tmObject.getString("IS_DTP"));
							// The chosen option comes from TM_ERROR_XXID and the correct option
							// from TM_RIGHT_XXID, so both answers reach the detail screen.
							topicBean.setChooseOption(tmObject.getString("TM_ERROR_XXID"));
							topicBean.setORDER(tmObject.getString("ORDER"));
							topicBean.setTM_JX(tmObject.getString("TM_JX"));
							topicBean.setTM_LSDA(tmObject.getString("TM_LSDA"));
							topicBean.setTM_RIGHT_XXID(tmObject.getString("TM_RIGHT_XXID"));
							topicBean.setTM_SNXH(tmObject.getString("TM_SNXH"));

							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							JSONArray optionArray = tmObject
									.getJSONArray("optionsList");
							for (int m = 0; m < optionArray.length(); m++) {
								JSONObject optionObject = optionArray
									.getJSONObject(m);
							OptionsBean optionBean = new OptionsBean();
							optionBean.setTM_ID(optionObject.getString("TM_ID"));
							optionBean.setXX_BZ(optionObject.getString("XX_BZ"));
							optionBean.setXX_ID(optionObject.getString("XX_ID"));
							optionBean.setXX_NR(optionObject.getString("XX_NR"));
							optionBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
							optionsList.add(optionBean);
							}			
							topicBean.setOptionsList(optionsList);
							topicList.add(topicBean);
						}
						scjGroup.setTopicList(topicList);
						scjGroupList.add(scjGroup);
					}
					topicGroup.setTopicGroupList(scjGroupList);
					simulateTopicGroupList.add(topicGroup);
				}else{
					SCJ_TopicGroupBean topicGroup = new SCJ_TopicGroupBean();
					topicGroup.setGroupName(jObject.getString("name"));
					List<TopicGroupBean> scjGroupList = new ArrayList<TopicGroupBean>();
					JSONArray jArray = jObject
							.getJSONArray("grouplist");
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject tmpObject = jArray.getJSONObject(j);
						TopicGroupBean scjGroup = new TopicGroupBean();
						// Past-exam entries use other keys for the same bean fields:
						// overtopicgroup_id, tmz_ms and id. Topics come from overyearsTopicVOs
						// with ZT_-prefixed keys. menu_id and IS_DTP are not set here.
						scjGroup.setTMZ_ID(tmpObject.getString("overtopicgroup_id"));
						scjGroup.setGroupMS(tmpObject.getString("tmz_ms"));
						scjGroup.setSC_ID(tmpObject.getString("id"));
						scjGroup.setTopicType(tmpObject.getString("tx_ms"));

						List<TopicBean> topicList = new ArrayList<TopicBean>();
						JSONArray tmArrays = tmpObject.getJSONArray("overyearsTopicVOs");
						for (int k = 0; k < tmArrays.length(); k++) {
							JSONObject tmObject = tmArrays.getJSONObject(k);
							TopicBean topicBean = new TopicBean();
							topicBean.setTM_TG(tmObject.getString("ZT_TG"));
							topicBean.setTM_ID(tmObject.getString("ZT_ID"));
							topicBean.setSC_ID(tmObject.getString("storErrorOverTopic_id"));
							topicBean.setChooseOption(tmObject.getString("ERROR_XXID"));
							topicBean.setORDER(tmObject.getString("ORDER"));
							topicBean.setTM_JX(tmObject.getString("ZT_JX"));
							topicBean.setTM_LSDA(tmObject.getString("ZT_LSDA"));
							topicBean.setTM_RIGHT_XXID(tmObject.getString("RIGHT_XXID"));
							topicBean.setTM_SNXH(tmObject.getString("ZT_SNXH"));

							List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
							JSONArray optionArray = tmObject
									.getJSONArray("overyearsOptions");
							for (int m = 0; m < optionArray.length(); m++) {
								JSONObject optionObject = optionArray
										.getJSONObject(m);
								OptionsBean optionBean = new OptionsBean();
								optionBean.setTM_ID(optionObject.getString("ZT_ID"));
								optionBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));
								optionBean.setXX_ID(optionObject.getString("ZTXX_ID"));
								optionBean.setXX_NR(optionObject.getString("ZTXX_NR"));
								optionBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
								optionsList.add(optionBean);
							}			
							topicBean.setOptionsList(optionsList);
							topicList.add(topicBean);
						}
						scjGroup.setTopicList(topicList);
						scjGroupList.add(scjGroup);
					}
					topicGroup.setTopicGroupList(scjGroupList);
					realTopicGroupList.add(topicGroup);
				}
			}
			// Both top-level groups are always added, in this order, even when one is empty. For
			// example, a reply with one type "1" entry and nothing else gives 模拟考试 with 1 section
			// and 真题自测 with 0.
			ErrorTopicGroup eTopicGroup = new ErrorTopicGroup();
			eTopicGroup.setGroupName("模拟考试");
			eTopicGroup.setTopicGroupList(simulateTopicGroupList);
			errorTopicList.add(eTopicGroup);
			
			eTopicGroup = new ErrorTopicGroup();
			eTopicGroup.setGroupName("真题自测");
			eTopicGroup.setTopicGroupList(realTopicGroupList);
			errorTopicList.add(eTopicGroup);

		} catch (JSONException e) {
			Message tmpMessage = new Message();
			tmpMessage.what = 99;
			tmpMessage.obj = e.getMessage();
			mHandler.sendMessage(tmpMessage);
			Log.e("SCJ_ErrorTopic", e.getMessage());
			e.printStackTrace();
			return;
		}
		// 3.发送消息更新adapter，+更新页面
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);

	}
	/**
	 * 服务器获取错题
	 */
	private void getData() {
		// 显示“加载试题中”，提示框
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		// A new dialog is created for each load, because getData runs on each resume.
		loadDialog.show();

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Both ids are read from static fields of MyApplication, so userInfo must already be set
		// when this fragment resumes.
		params.add(new RequestParameter("zy_id", MyApplication.profession_id));
		params.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_SCJ_getErrorTopic, params, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
						try {
							// On a null or empty body the dialog closes, nothing is parsed and no
							// toast appears.
							if (result != null && !"".equals(result)) {
								parseJson(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						// The toast text is fixed; the exception detail goes only to the log.
						// String.valueOf turns a null message into "null".
						loadDialog.dismiss();
						Message tmpMessage = new Message();
						tmpMessage.what = 99;
						tmpMessage.obj = "加载失败，请重试";
						mHandler.sendMessage(tmpMessage);
						Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
}
