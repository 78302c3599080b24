/*
 * Shows a three-level tree of subjects, chapters and knowledge points for the chosen profession
 * and opens the content of a tapped leaf. onActivityCreated wires the list click and starts
 * getDataFromServer. Its callback turns the JSON into FXBJ_Menu nodes through menu(), stores the
 * roots in list and posts to mHandler, which builds the DetaiTreeAdapter and closes the loading
 * dialog. A tapped leaf opens ZJLX_Topic when the host activity is a ZJLX_Container and FXBJ_Note
 * otherwise, pushed through the FragmentHelper given to the constructor.
 */
package com.tormerex.activity.fxbj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.zjlx.ZJLX_Container;
import com.tormerex.activity.zjlx.ZJLX_Topic;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 复习笔记和章节练习的首页：科目→章节→知识点的树，
 * 点击知识点在复习笔记中打开笔记，在章节练习中打开练习
 */
public class FXBJ_List extends RootBaseFragment implements FragmentExitListener {

	private ListView fxbj_list_listview;
	private DetaiTreeAdapter adapter;
	private LoadingDialog loadDialog;
	private FragmentHelper fh;
	/**
	 * Roots of the tree (the subjects), written by the request callback and read by mHandler; the
	 * whole list is replaced on each load.
	 */
	List<FXBJ_Menu> list;

	/**
	 * Any message, whatever its what, rebuilds the adapter from list, so it may only be sent after
	 * list has been set.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter = new DetaiTreeAdapter(list, getActivity());
			fxbj_list_listview.setAdapter(adapter);
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
	};

	/**
	 * fh is passed on unchanged to every leaf fragment opened from this list.
	 */
	public FXBJ_List(FragmentHelper fh) {
		this.fh = fh;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fxbj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		// The list is found through the activity, which needs this fragment's view to be in the
		// activity's hierarchy, as it is once onActivityCreated runs.
		fxbj_list_listview = (ListView) getActivity().findViewById(R.id.fxbj_list_listview);
		fxbj_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's onExpandClick returns the node of the tapped row; nodes with
				// children get no further action here.
				FXBJ_Menu menu = adapter.onExpandClick(position);
				if (!menu.isHasChild()) {// 知识点
					Fragment f;
					// The host's class, not a flag, picks the leaf screen; the false argument goes
					// to both constructors alike.
					if (getActivity() instanceof ZJLX_Container) {
						f = new ZJLX_Topic(fh, menu, false);
					} else {
						f = new FXBJ_Note(fh, menu, false);
					}
					fh.add(R.id.content_frame, f, getFragmentManager());
				}
			}
		});
		getDataFromServer();
	}

	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// The answer is a JSON array of subjects, each with a chapterList whose chapters each hold
		// a minutiaList.
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_getMenuList, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String json) {
						try {
							List<FXBJ_Menu> subjects = new ArrayList<FXBJ_Menu>();
							JSONArray kmArray = new JSONArray(json);
							// Each node's parentId is its parent's id: a subject's is the
							// profession id, a chapter's its KM_ID, a point's its ZJ_ID; e.g.
							// subject 7, chapter 12 and point 30 give the point node (level 2,
							// parent 12, id 30).
							for (int i = 0; i < kmArray.length(); i++) {
								JSONObject km = kmArray.getJSONObject(i);
								JSONArray zjArray = km.getJSONArray("chapterList");
								List<FXBJ_Menu> chapters = new ArrayList<FXBJ_Menu>();
								for (int j = 0; j < zjArray.length(); j++) {
									JSONObject zj = zjArray.getJSONObject(j);
									JSONArray xjArray = zj.getJSONArray("minutiaList");
									List<FXBJ_Menu> minutias = new ArrayList<FXBJ_Menu>();
									for (int k = 0; k < xjArray.length(); k++) {
										JSONObject xj = xjArray.getJSONObject(k);
										minutias.add(menu(2, zj.getString("ZJ_ID"), xj.getString("XJ_ID"), xj.getString("XJ_MC"), xj.getString("IS_KP"), null));
									}
									// A chapter or subject whose inner array is empty gets an
									// empty child list, so hasChild is false and the click handler
									// treats it like a knowledge point.
									chapters.add(menu(1, km.getString("KM_ID"), zj.getString("ZJ_ID"), zj.getString("ZJ_MC"), zj.getString("IS_KP"), minutias));
								}
								subjects.add(menu(0, MyApplication.profession_id, km.getString("KM_ID"), km.getString("KM_MC"), km.getString("IS_KP"), chapters));
							}
							// Set before the message is sent, because the handler reads list when
							// it runs.
							list = subjects;
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							loadDialog.dismiss();
							Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
		// The pool runs the request; the same object also goes into BaseRequest's shared set.
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	private FXBJ_Menu menu(int level, String parentId, String id, String mc, String isKp, List<FXBJ_Menu> children) {
		FXBJ_Menu m = new FXBJ_Menu();
		m.setParentLevel(level);
		m.setParent_Id(parentId);
		m.setMenu_Id(id);
		m.setMenu_mc(mc);
		m.setIs_kp(isKp);
		m.setChildList(children);
		// True only for a non-null, non-empty child list, so leaves (null) and empty branches look
		// the same to the click handler.
		m.setHasChild(children != null && children.size() > 0);
		return m;
	}

	/**
	 * The FragmentExitListener methods have empty bodies in this class.
	 */
	@Override
	public void onExitFragment() {
	}

	@Override
	public void showDialog() {
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
	}

	@Override
	public void setListener(FragmentExitListener listener) {
	}
}
