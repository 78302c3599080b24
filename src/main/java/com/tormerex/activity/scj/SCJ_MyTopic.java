/*
 * Loads the current user's collected questions from the server, turns the reply into named entries
 * of question groups, questions and options, and lists the entries in a ListView. getData posts
 * the user and profession ids on the shared thread pool. Its success callback runs parseJson,
 * which fills groupList and then signals mHandler with code 1; failures send code 99 with a
 * message. Case 1 builds the adapter and a click listener that opens SCJ_MyTopicContainer with the
 * tapped entry's question groups. Each top-level entry numbers its questions from 1 upward across
 * all of its question groups.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.scj.bean.SCJ_TopicGroupBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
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

/**已收藏的试题分组列表*/
public class SCJ_MyTopic extends RootBaseFragment{
	
	private ListView scj_mytopic_listview;
	private SCJ_MyTopicGroupAdapter adapter;
	/**
	 * Rebuilt from scratch on every parse and read by both the adapter and the click listener, so
	 * list positions match indices here.
	 */
	private List<SCJ_TopicGroupBean> groupList;
	/**
	 * Running display number shared across the nested loops of parseJson; it is reset to 1 at each
	 * top-level entry.
	 */
	private int topicIndex=1;
	private LoadingDialog loadDialog;
	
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
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// applied.
		View view = inflater.inflate(R.layout.scj_mytopic, null);
		 
		return view;

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI looks the list up through the activity, which works only once this fragment's
		// view has been added to it; onActivityCreated runs after onCreateView.
		initUI();
		getData();
	}
	
	private void initUI(){
		scj_mytopic_listview=(ListView) getActivity().findViewById(R.id.scj_mytopic_listview);
	}
	
	private void parseJson(String json){
		// Replaced before parsing, so an exception partway leaves a partly filled list, but
		// display code 1 is sent only after a full parse.
		groupList=new ArrayList<SCJ_TopicGroupBean>();
		try {
			JSONObject object=new JSONObject(json);
			// A non-array "topiclist" makes this cast throw ClassCastException, which is not a
			// JSONException and so reaches the catch in onSuccess without producing a toast.
			JSONArray array=(JSONArray) object.get("topiclist");
			for(int i=0;i<array.length();i++){
				JSONObject sonObject=(JSONObject) array.get(i);
				// Entries of type "1" use one set of keys (tmz_id, topicVOs, optionsList); every
				// other type uses the ZT_-prefixed keys below, but both fill the same bean fields.
				if(sonObject.getString("type").equals("1")){
					// Numbering restarts per entry but not per question group: an entry with
					// groups of 3 and 2 questions gives 1, 2, 3 and then 4, 5.
					topicIndex=1;
					SCJ_TopicGroupBean sBean=new SCJ_TopicGroupBean();
					sBean.setGroupName(sonObject.getString("name"));
					List<TopicGroupBean> topicGroupList=new ArrayList<TopicGroupBean>();
					JSONArray groupArray=sonObject.getJSONArray("grouplist");
					for (int j = 0; j < groupArray.length(); j++) {
						JSONObject groupObject=groupArray.getJSONObject(j);
						TopicGroupBean bean=new TopicGroupBean();
						bean.setTMZ_ID(groupObject.getString("tmz_id"));
						bean.setGroupMS(groupObject.getString("timuzuMS"));
						bean.setSC_ID(groupObject.getString("stortopic_id"));
						bean.setTopicType(groupObject.getString("tx_ms"));
						List<TopicBean> topicBeans=new ArrayList<TopicBean>();
						JSONArray topicArray=groupObject.getJSONArray("topicVOs");
						for (int k = 0; k < topicArray.length(); k++) {
							JSONObject topicObject=topicArray.getJSONObject(k);
							TopicBean topicBean=new TopicBean();
							topicBean.setTM_TG(topicObject.getString("TM_TG"));
							topicBean.setTM_ID(topicObject.getString("TM_ID"));
							// TM_SNXH holds the display number from topicIndex, not a value from
							// the reply.
							topicBean.setTM_SNXH(topicIndex+"");
							topicIndex++;
							topicBean.setORDER(topicObject.getString("ORDER"));
							topicBean.setIS_DTP(topicObject.getString("IS_DTP"));
							topicBean.setTM_RIGHT_XXID(topicObject.getString("TM_RIGHT_XXID"));
							topicBean.setTM_JX(topicObject.getString("TM_JX"));
							topicBean.setTM_LSDA(topicObject.getString("TM_LSDA"));
							
							List<OptionsBean> optionsList=new ArrayList<OptionsBean>();
							JSONArray optionArray=topicObject.getJSONArray("optionsList");
							for (int l = 0; l < optionArray.length(); l++) {
								JSONObject optionObject=optionArray.getJSONObject(l);
								OptionsBean optionsBean=new OptionsBean();
								optionsBean.setTM_ID(optionObject.getString("TM_ID"));
								optionsBean.setXX_BZ(optionObject.getString("XX_BZ"));
								optionsBean.setXX_ID(optionObject.getString("XX_ID"));
								optionsBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
								optionsBean.setXX_NR(optionObject.getString("XX_NR"));
								optionsList.add(optionsBean);
							}
							
							topicBean.setOptionsList(optionsList);
							topicBeans.add(topicBean);
						}
						
						bean.setTopicList(topicBeans);
						topicGroupList.add(bean);
					}
					
					sBean.setTopicGroupList(topicGroupList);
					groupList.add(sBean);
					
				}else{
					// Same reset as in the type-"1" branch, so each entry's questions begin at 1.
					topicIndex=1;
					SCJ_TopicGroupBean sBean=new SCJ_TopicGroupBean();
					sBean.setGroupName(sonObject.getString("name"));
					List<TopicGroupBean> topicGroupList=new ArrayList<TopicGroupBean>();
					JSONArray groupArray=sonObject.getJSONArray("grouplist");
					for (int j = 0; j < groupArray.length(); j++) {
						JSONObject groupObject=groupArray.getJSONObject(j);
						TopicGroupBean bean=new TopicGroupBean();
						// Here the group id comes from overtopicgroup_id and the collection id
						// from "id", filling the same TMZ_ID and SC_ID fields that tmz_id and
						// stortopic_id fill in the other branch.
						bean.setTMZ_ID(groupObject.getString("overtopicgroup_id"));
						bean.setGroupMS(groupObject.getString("tmz_ms"));
						bean.setSC_ID(groupObject.getString("id"));
						bean.setTopicType(groupObject.getString("tx_ms"));
						List<TopicBean> topicBeans=new ArrayList<TopicBean>();
						JSONArray topicArray=groupObject.getJSONArray("overyearsTopicVOs");
						for (int k = 0; k < topicArray.length(); k++) {
							JSONObject topicObject=topicArray.getJSONObject(k);
							TopicBean topicBean=new TopicBean();
							topicBean.setTM_ID(topicObject.getString("ZT_ID"));
							topicBean.setTM_TG(topicObject.getString("ZT_TG"));
							topicBean.setTM_JX(topicObject.getString("ZT_JX"));
							topicBean.setTM_LSDA(topicObject.getString("ZT_LSDA"));
							topicBean.setTM_SNXH(topicIndex+"");
							topicIndex++;
							topicBean.setTM_RIGHT_XXID(topicObject.getString("RIGHT_XXID"));
							List<OptionsBean> optionsList=new ArrayList<OptionsBean>();
							JSONArray optionArray=topicObject.getJSONArray("overyearsOptions");
							for (int l = 0; l < optionArray.length(); l++) {
								JSONObject optionObject=optionArray.getJSONObject(l);
								OptionsBean optionsBean=new OptionsBean();
								optionsBean.setTM_ID(optionObject.getString("ZT_ID"));
								optionsBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));
								optionsBean.setXX_ID(optionObject.getString("ZTXX_ID"));
								optionsBean.setIS_TRUE(optionObject.getString("IS_TRUE"));
								optionsBean.setXX_NR(optionObject.getString("ZTXX_NR"));
								optionsList.add(optionsBean);
							}
							
							topicBean.setOptionsList(optionsList);
							topicBeans.add(topicBean);
						}
						
						bean.setTopicList(topicBeans);
						topicGroupList.add(bean);
					}
					
					sBean.setTopicGroupList(topicGroupList);
					groupList.add(sBean);
				}
			}
		} catch (JSONException e) {
			// getString and getJSONArray throw for any absent key, so one missing field anywhere
			// stops the whole parse and sends code 99 with the exception text.
			Message msg=new Message();
			msg.what=99;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
			return;
		}
		
		// Reached only after every entry has been parsed; code 1 makes the handler bind groupList.
		Message msg=new Message();
		msg.what=1;
		mHandler.sendMessage(msg);
		
	}
	
	private void getData(){
		// A new dialog is made for each load; both callbacks dismiss it before any parsing or
		// error report.
		loadDialog=new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> list=new ArrayList<RequestParameter>();
		list.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("zy_id", MyApplication.profession_id));
		
		AsyncHttpPost asyncHttpPost=new AsyncHttpPost(InterfaceUrl.URL_SCJ_getTopic, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
				
				try {
					// An empty reply dismisses the dialog and shows nothing.
					if(result!=null&&!"".equals(result)){
						// parseJson runs inside the callback and hands its result to mHandler
						// rather than touching views itself.
						parseJson(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				loadDialog.dismiss();
				Message msg=new Message();
				msg.what=99;
				msg.obj="加载失败，请重试";
				mHandler.sendMessage(msg);
				Log.e("SCJ_MyTopic", String.valueOf(e.getMessage()));
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * The field initializer runs when the fragment is constructed, so messages are processed on
	 * the main thread; code 99 toasts msg.obj and code 1 binds the list.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());
				break;
			case 1://分类
				
				// The adapter gets the activity only through a WeakReference.
				adapter=new SCJ_MyTopicGroupAdapter(new WeakReference<>(getActivity()), groupList);
				scj_mytopic_listview.setAdapter(adapter);
				
				scj_mytopic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// An entry with no question groups shows a toast instead of opening an
						// empty container.
						if(groupList.get(position).getTopicGroupList().size()>0){
							Intent intent=new Intent();
							intent.setClass(getActivity(), SCJ_MyTopicContainer.class);
							intent.putExtra("groupName", groupList.get(position).getGroupName());
							// Passed as Serializable, so the list is serialized into the intent;
							// the beans inside must be serializable too.
							intent.putExtra("topicList", (Serializable)groupList.get(position).getTopicGroupList());
							
							// "type" is decided by the display name: "1" only for the entry named
							// "历年真题", "2" for all others, independent of the reply's own type
							// field.
							if(groupList.get(position).getGroupName().equals("历年真题")){
								intent.putExtra("type", "1");
							}else{
								intent.putExtra("type", "2");
							}
							
							startActivity(intent);
						}else{
							ToastUtil.showShortToast(getActivity(), "当前收藏历年真题为0，请前去收藏");
						}
					}
				});
				break;
			}
		}
	};
}
