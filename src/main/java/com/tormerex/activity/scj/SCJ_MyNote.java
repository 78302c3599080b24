/*
 * Shows the collected notes of the user in MyApplication.userInfo as a list of named groups. Once
 * the host activity exists, initUI finds the list view, and getData posts the user id and
 * profession id on a shared thread pool. The success callback hands the body to parseJson, which
 * rebuilds groupList and then sends message 1 to mHandler, or sends message 99 with the parse
 * error text. On message 1, mHandler binds groupList to a new adapter; on message 99 it shows a
 * toast. Tapping a group opens SCJ_MyNoteContainer with that group's name and note list.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.content.Context;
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
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.activity.scj.bean.SCJ_NoteGroupBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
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

public class SCJ_MyNote extends RootBaseFragment{
	
	private ListView scj_mynote_listview;
	private SCJ_MyNoteGroupAdapter adapter;
	/**
	 * Replaced by a fresh list on each successful parse and read by both mHandler and the click
	 * listener, so a list row position is also an index into this list.
	 */
	private List<SCJ_NoteGroupBean> groupList;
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

		// The view is inflated with no parent; initUI later finds children through the activity,
		// which works only once this view is attached.
		return inflater.inflate(R.layout.scj_mynote, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// initUI must run before getData, because message 1 sets the adapter on
		// scj_mynote_listview.
		initUI();
		getData();
	}

	private void initUI(){
		scj_mynote_listview = (ListView) getActivity().findViewById(R.id.scj_mynote_listview);
	}
	
	private void parseJson(String result){
		groupList = new ArrayList<SCJ_NoteGroupBean>();
		try {
			JSONObject json = new JSONObject(result);
			// Expected shape: an object whose "note" array holds groups, each with "name" and a
			// "notelist" array of note objects. A missing key raises JSONException, which is
			// handled below. A value of another type fails the cast with ClassCastException
			// instead, and that is caught in onSuccess.
			JSONArray jsonArray = (JSONArray) json.get("note");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = (JSONObject) jsonArray.get(i);
				SCJ_NoteGroupBean groupBean = new SCJ_NoteGroupBean();
				groupBean.setGroupName(js.getString("name"));
				List<SCJ_NoteBean> noteList = new ArrayList<SCJ_NoteBean>();
				JSONArray array = (JSONArray) js.get("notelist");
				for (int j = 0; j < array.length(); j++) {
					JSONObject object = (JSONObject) array.get(j);
					SCJ_NoteBean noteBean = new SCJ_NoteBean();
					noteBean.setBj_id(object.getString("bj_id"));
					noteBean.setBj_bjrq(object.getString("bj_bjrq"));
					noteBean.setBj_bt(object.getString("bj_bt"));
					noteBean.setBj_create_time(object.getString("bj_create_time"));
					noteBean.setBj_nr(object.getString("bj_nr"));
					noteBean.setBj_update_time(object.getString("bj_update_time"));
					// storNote_id is kept as SC_ID, the id the details screen sends when a
					// collection is cancelled.
					noteBean.setSC_ID(object.getString("storNote_id"));
					noteBean.setZdybj_nr(object.getString("zdybj_nr"));
					noteBean.setZdybj_id(object.getString("zdybj_id"));
					/** 我的笔记中的笔记都是被收藏的笔记 */
					noteBean.setCollect(true);
					noteList.add(noteBean);
				}
				groupBean.setNoteList(noteList);
				groupList.add(groupBean);
			}
		} catch (JSONException e) {
			// On a parse error message 1 is never sent, so the list keeps whatever adapter it had,
			// and the toast shows the exception text.
			Message msg = new Message();
			msg.what = 99;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
			Log.e("SCJ_MyTopic", e.getMessage());
			e.printStackTrace();
			return;
		}
		// Sent only after every group and note has parsed, so the handler never sees a partly
		// built groupList.
		Message message = new Message();
		message.what = 1;
		mHandler.sendMessage(message);
	}

	private void getData(){
		// Dismissed in both onSuccess and onFail, before any message reaches the handler.
		loadDialog = new LoadingDialog(getActivity(), "加载试题中...");
		loadDialog.show();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));
		parameterList.add(new RequestParameter("zy_id",MyApplication.profession_id));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_getNote,
				parameterList,new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						if(loadDialog!=null)
							loadDialog.dismiss();
						try {
							// A null or empty body closes the dialog but sends no message, so
							// neither the list nor a toast changes.
							if (result == null || "".equals(result))
								return;
							parseJson(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception exception) {
						// Network failures report a fixed text through the same message 99 path as
						// parse errors.
						loadDialog.dismiss();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = "加载失败，请重试";
						mHandler.sendMessage(msg);
						Log.e("SCJ_MyTopic", String.valueOf(exception.getMessage()));
					}
				});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment; the
	 * network callbacks reach the views only through these messages.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built on each message 1, so a reload fully replaces the shown
				// groups.
				adapter = new SCJ_MyNoteGroupAdapter(new WeakReference<Context>(getActivity()), groupList);
				scj_mynote_listview.setAdapter(adapter);
				scj_mynote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Intent intent = new Intent();
						intent.setClass(getActivity(), SCJ_MyNoteContainer.class);
						intent.putExtra("groupName", groupList.get(position).getGroupName());
						// Every SCJ_NoteBean in the list must also be serializable for the intent
						// extra to be written.
						intent.putExtra("noteList", (Serializable)groupList.get(position).getNoteList());
						startActivity(intent);
					}
				});
				break;
				
			case 99:
				ToastUtil.showShortToast(getActivity(), msg.obj.toString());
				break;
				

			default:
				break;

			}
		};
	};
}
