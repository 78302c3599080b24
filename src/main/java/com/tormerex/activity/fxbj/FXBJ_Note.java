/*
 * Shows a menu section's review notes as swipeable pages, fetching them from the server ten at a
 * time and letting the user step through, favourite, unfavourite and annotate them. Each fetched
 * note is hosted in its own FXBJ_Note_Details activity, started through a LocalActivityManager
 * under its absolute index as id, and that activity's decor view becomes a ViewPager page, so
 * pager position and activity id stay equal. Network callbacks hand results to two Handlers:
 * mHandler appends pages, and handler updates the current note and the favourite buttons. Later
 * pages load on a payment broadcast, after a login or payment screen returns, or when a logged-in
 * user nears the end of the loaded pages.
 */
package com.tormerex.activity.fxbj;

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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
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
import com.tormerex.bean.fxbj.FXBJ_CustomNote;
import com.tormerex.bean.fxbj.FXBJ_Menu;
import com.tormerex.bean.fxbj.FXBJ_Note_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 复习笔记
 */
public class FXBJ_Note extends RootBaseFragment implements OnClickListener, FragmentExitListener {

	private ViewPager fxbj_note_ViewPager;
	FXBJ_Note_Adapter adapter;
	private FrameLayout fxbj_last, fxbj_shoucang, fxbj_edit, fxbj_save, fxbj_next,fxbj_quxiaoshoucang;// 上一题，收藏，编辑，保存，下一题，取消收藏
	RootBaseAlertDialog alertDialog;
	private PaySuccess2LoadMoreBroadCast paySuccess2LoadMoreBroadCast;
	private FragmentExitListener fragmentExitListener;
	 RootBaseDialog rootBaseDialog ;
	 private LoadingDialog loadDialog;
	 private CustomListener4Fragment customListener4Fragment;
	 SharedPrenfenceUtil sp ;
	 
	 /**
	  * Both lists are handed to the adapter in onActivityCreated; the click and handler code index
	  * list by pager position, so it must grow in step with the pages the adapter adds.
	  */
	 List <View> viewList ;
	 List<FXBJ_Note_Bean> list;

	/**
	 * Hosts one embedded FXBJ_Note_Details activity per note, keyed by the note's absolute index
	 * as a string; it is created in onActivityCreated.
	 */
	LocalActivityManager manager = null;
	private boolean isStartFromZJLX = false;
	/**
	 * Stays true until the first batch is handled; only that batch sets the favourite buttons from
	 * its first note, while later changes come from onPageSelected.
	 */
	private boolean isFirstLoad = true ;
	/**
	 * Receives a parsed batch from getDataFromServer and appends one page per note, then dismisses
	 * the loading dialog.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<FXBJ_Note_Bean> list = (List<FXBJ_Note_Bean>) msg.obj;
			if(isFirstLoad && list!=null && list.size()>0){//首次加载，设置收藏按钮的状态
				if(list.get(0).isCollect()){
					fxbj_shoucang.setVisibility(View.GONE);
	        		fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
				}else{
					fxbj_shoucang.setVisibility(View.VISIBLE);
	        		fxbj_quxiaoshoucang.setVisibility(View.GONE);
				}
			}
			
			
			// Activity ids are startNum + i; for example, the third note of the second batch gets
			// id "12" (10 + 2), which matches its pager position because batches are appended in
			// order from 0.
			for(int i=0;i<list.size();i++){
				Intent intent = new Intent(getActivity(), FXBJ_Note_Details.class);
				intent.putExtra("note", (Serializable) list.get(i));
			    // startActivity creates the activity inside this fragment and returns its window,
			    // whose decor view is what the pager displays for that note.
			    final Window w = manager
							.startActivity("" + (startNum + i), intent);
				final View v = w.getDecorView();
				adapter.addItem(v,list.get(i));
			}
			// The adapter is notified once per batch, after all of its pages are added.
			adapter.notifyDataSetChanged();

			
			if (isFirstLoad) {
				isFirstLoad = false;
			}
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	private int topicCount = 0;
	/**
	 * Fetch window sent as start and end: it begins at 0..10 and is moved forward by pageSize in
	 * loadMoreTopic.
	 */
	private int pageSize = 10;
	private int startNum = 0;
	private int endNum = pageSize;
	FXBJ_Menu menuBean;
	/**
	 * Takes the fragment helper, the menu whose notes are shown (its id is sent as xj_id and its
	 * name becomes the header title), and a flag that is only stored.
	 */
	public FXBJ_Note(FragmentHelper fh, FXBJ_Menu menuBean,
			boolean isStartFromZJLX) {
		super();
		this.fh = fh;
		this.menuBean = menuBean;
		this.isStartFromZJLX = isStartFromZJLX;
	}
	private Fragment frg;
	FragmentHelper fh;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * The host activity must implement both CustomListener4Fragment and FragmentExitListener; if
	 * either cast fails, a ClassCastException is thrown before super.onAttach runs.
	 */
	public void onAttach(Activity activity) {
		try {
			customListener4Fragment = (CustomListener4Fragment)activity;
			fragmentExitListener = (FragmentExitListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {

		View view = inflater.inflate(R.layout.fxbj_note, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		sp = new SharedPrenfenceUtil(getActivity());
		loadDialog = new LoadingDialog(getActivity());
		// dispatchCreate must run before startActivity is called on the manager; the saved bundle
		// is passed so embedded activity state can be restored.
		manager = new LocalActivityManager(getActivity(),true) ;
		manager.dispatchCreate(bundle);
		// 注册广播
		IntentFilter i = new IntentFilter("paySuccess2LoadMore");
		paySuccess2LoadMoreBroadCast = new PaySuccess2LoadMoreBroadCast();
		getActivity().registerReceiver(paySuccess2LoadMoreBroadCast, i);
		
		// initUI must run first so the pager and buttons exist; getData only starts an
		// asynchronous request, and its reply reaches mHandler as a message.
		initUI();
		getData();
		list = new ArrayList<FXBJ_Note_Bean>();
		viewList = new ArrayList<View>(); 
		 adapter = new FXBJ_Note_Adapter(viewList,list);
		 fxbj_note_ViewPager.setAdapter(adapter);
		 fxbj_note_ViewPager.setOnPageChangeListener(new NoteViewPagerChangeListener());
		 // The shared header shows the menu name while this fragment is open; onDestroy sets it
		 // back.
		 TextView titleName = (TextView)getActivity().findViewById(R.id.header_name);
		 titleName.setText(menuBean.getMenu_mc());
	}

	/**
	 * Views are looked up through the activity, so they can only be found once the fragment's
	 * layout is attached, which is why this runs from onActivityCreated.
	 */
	private void initUI() {
		fxbj_note_ViewPager = (ViewPager) getActivity().findViewById(
				R.id.fxbj_note_ViewPager);

		fxbj_last = (FrameLayout) getActivity().findViewById(
				R.id.fxbj_note_last);
		fxbj_last.setOnClickListener(this);

		fxbj_shoucang = (FrameLayout) getActivity().findViewById(
				R.id.fxbj_note_shoucang);
		fxbj_shoucang.setOnClickListener(this);
		
		
		fxbj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(
				R.id.fxbj_note_quxiaoshoucang);
		fxbj_quxiaoshoucang.setOnClickListener(this);

		fxbj_edit = (FrameLayout) getActivity().findViewById(
				R.id.fxbj_note_edit);
		fxbj_edit.setOnClickListener(this);

		fxbj_save = (FrameLayout) getActivity().findViewById(
				R.id.fxbj_note_save);
		fxbj_save.setOnClickListener(this);

		fxbj_next = (FrameLayout) getActivity()
				.findViewById(R.id.fxbj_note_next);
		fxbj_next.setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("######################"+requestCode);
		// Request code 100 is used for both the login and the recharge screens; after either
		// returns, the next page is fetched only if GetAuth reports LOGIN_AUTH.
		if(requestCode == 100 && GetAuth.authType==Auth.LOGIN_AUTH){
			loadMoreTopic();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		
	}

	private void getData() {
		
		// Notes are fetched only while ApplicationGlobal.isDebug is true; otherwise nothing loads
		// and the pager stays empty.
		if(ApplicationGlobal.isDebug){
			getDataFromServer();	
			
		}
	}

	/**
	 * Posts the menu id, the session and user ids (empty strings when nobody is logged in), the
	 * profession id and the current start/end window, then parses the reply into note beans.
	 */
	private void getDataFromServer() {
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> listRequestParameters = new ArrayList<RequestParameter>();
		listRequestParameters.add(new RequestParameter("xj_id",menuBean.getMenu_Id()));
		listRequestParameters.add(new RequestParameter("login_id",MyApplication.userInfo==null?"":MyApplication.userInfo.getSessionID()));
		listRequestParameters.add(new RequestParameter("zy_id",MyApplication.profession_id));
		listRequestParameters.add(new RequestParameter("start",""+startNum));
		listRequestParameters.add(new RequestParameter("end",""+endNum));
		listRequestParameters.add(new RequestParameter("yh_id",MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_NoteList, listRequestParameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String t) {
						try {
							List<FXBJ_Note_Bean> list = new ArrayList<FXBJ_Note_Bean>();
							// The reply is a bare JSON array, so it is wrapped as the value of a
							// key in order to parse it with JSONObject and read it back as a
							// JSONArray; org.json accepts the single-quoted key.
							JSONObject jsonObject = new JSONObject("{'startNode':"+t+"}");
							JSONArray jsonArray = (JSONArray) jsonObject.get("startNode");

						   // Each element must carry every field read below; a missing key throws,
						   // the whole batch is dropped, and the failure toast is shown.
						   for(int i =0;i<jsonArray.length();i++){
							   JSONObject jobj = (JSONObject) jsonArray.get(i);
							   FXBJ_Note_Bean note_Bean = new FXBJ_Note_Bean();
							   note_Bean.setBJ_ID(jobj.getString("bj_id"));
							   note_Bean.setXJ_ID(jobj.getString("menu_id"));
							   note_Bean.setBJ_BT(jobj.getString("bj_bt"));
							   note_Bean.setBJ_NR(jobj.getString("bj_nr"));
							   note_Bean.setBJ_CREATE_TIME(jobj.getString("bj_create_time"));
							   note_Bean.setBJ_UPDATE_TIME(jobj.getString("bj_update_time"));
							   note_Bean.setCollect(jobj.getBoolean("collectflag"));
							   note_Bean.setSC_ID(jobj.getString("storNote_id"));
							   // Each note also carries the user's own note fields in a
							   // FXBJ_CustomNote.
							   FXBJ_CustomNote fx = new FXBJ_CustomNote();
							   fx.setZDYBJ_ID(jobj.getString("zdybj_id"));
							   fx.setZDYBJ_NR(jobj.getString("zdybj_nr"));
							   fx.setBJ_BJRQ(jobj.getString("bj_bjrq"));
							   note_Bean.setCustomNote(fx);
							   list.add(note_Bean);
						   }
						   
						   // The batch goes to mHandler, where the page views are created and the
						   // adapter is changed.
						   Message msg = new Message();
						   msg.what = 1;
						   msg.obj = list;
						   mHandler.sendMessage(msg);
							
						} catch (Exception e) {
							e.printStackTrace();
							loadDialog.dismiss();
							Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();
						loadDialog.dismiss();
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();

					}
				});

		// The request runs on the shared thread pool and is also recorded in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
		
		
		
	}

	/**
	 * 加载更多试题
	 */
	private void loadMoreTopic() {
		// Moves the window forward by one page: 0..10 becomes 10..20, then 20..30.
		startNum = endNum;
		endNum = startNum + pageSize;
		getDataFromServer();
		
		
	}
	
	/**
	 * Without a logged-in user, offers the login screen with request code 100 and returns.
	 * Otherwise it posts the menu id, note id, user id and profession id, and reports success
	 * (with the returned storageNoteid) as message 1, or any failure as 99.
	 */
	private void collectNote(final String menuId,final String xjId,final String bjId){
		if(MyApplication.userInfo==null){//提示用户登录
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new OnClickListener() {

				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(), Login.class);
					FXBJ_Note.this.startActivityForResult(intent, 100);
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
		List<RequestParameter> listRequestParameters = new ArrayList<RequestParameter>();
		listRequestParameters.add(new RequestParameter("storageNote.MENU_ID",menuId));
		listRequestParameters.add(new RequestParameter("storageNote.NOTE_ID",bjId));
		listRequestParameters.add(new RequestParameter("storageNote.YH_ID",MyApplication.userInfo.getYh_id()));
		listRequestParameters.add(new RequestParameter("storageNote.ZY_ID",MyApplication.profession_id));

		
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_CollectNote, listRequestParameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String t) {
						try {
							if(loadDialog!=null){
								loadDialog.dismiss();
							}
							// An empty reply only dismisses the dialog and sends no message.
							if(t==null || "".equals(t)){
								
							}else{
								JSONObject jObj = new JSONObject(t);
								boolean success = jObj.getBoolean("success");
								String storageNote_id = jObj.getString("storageNoteid");
								if(success){//收藏成功
									Message msg = new Message();
									msg.what = 1;
									msg.obj = storageNote_id;
									handler.sendMessage(msg);
								}else{
									handler.sendEmptyMessage(99);
								}
								
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(99);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(99);

					}
				});

		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
		
	}
	
	/**
	 * Sends the favourite record id kept on the note bean, together with the user id; success
	 * becomes message 2, while a false flag, a parse error or a network failure becomes 98.
	 */
	private void unCollectNote(final String scNoteId){
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> listRequestParameters = new ArrayList<RequestParameter>();
		listRequestParameters.add(new RequestParameter("storNote_id",scNoteId));
		listRequestParameters.add(new RequestParameter("yh_id",MyApplication.userInfo.getYh_id()));

		
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_unCollectNote, listRequestParameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String t) {
						try {
							if(loadDialog!=null){
								loadDialog.dismiss();
							}
							if(t==null || "".equals(t)){
								
							}else{
								JSONObject jObj = new JSONObject(t);
							    boolean success = jObj.getBoolean("success");
								if(success){//取消收藏成功
									handler.sendEmptyMessage(2);
								}else{
									handler.sendEmptyMessage(98);
								}
								
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);

					}
				});

		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
		
	}

	/**
	 * Creates a user note tied to note bjid; on success, the returned zdybj_id is passed in
	 * message 3 and stored on the current note.
	 */
	private void addCustomNote(final String content,final String bjid){
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> listRequestParameters = new ArrayList<RequestParameter>();
		listRequestParameters.add(new RequestParameter("noteCustom.bj_id",bjid));
		listRequestParameters.add(new RequestParameter("noteCustom.yh_id",MyApplication.userInfo.getYh_id()));
		listRequestParameters.add(new RequestParameter("noteCustom.zdybj_nr",content));

		
		AsyncHttpPost httpPost = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_addCustomNote, listRequestParameters,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String t) {
						try {
							if(loadDialog!=null){
								loadDialog.dismiss();
							}
							if(t==null || "".equals(t)){
								
							}else{
								JSONObject jObj = new JSONObject(t);
							    boolean success = jObj.getBoolean("success");
							    String zdybj_id = jObj.getString("zdybj_id");
								if(success){//添加自定义笔记成功
									Message msg = new Message();
									msg.what = 3;
									msg.obj = zdybj_id;
									handler.sendMessage(msg);
								}else{//添加失败
									handler.sendEmptyMessage(98);
								}
								
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception error) {
						error.printStackTrace();

					}
				});

		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
		
	}
	
/**
 * Updates the text of an existing user note by its id; success becomes message 4, and a false flag
 * or a parse error becomes 98.
 */
private void updateCustomNote(final String content,final String customNoteId){
	loadDialog.setText("处理中");
	loadDialog.show();
	List<RequestParameter> listRequestParameters = new ArrayList<RequestParameter>();
    listRequestParameters.add(new RequestParameter("noteCustom.zdybj_id",customNoteId));
	listRequestParameters.add(new RequestParameter("noteCustom.zdybj_nr",content));

	
	AsyncHttpPost httpPost = new AsyncHttpPost(
			InterfaceUrl.URL_FXBJ_updateCustomNote, listRequestParameters,
			new RequestResultCallback() {

				@Override
				public void onSuccess(String t) {
					try {
						if(loadDialog!=null){
							loadDialog.dismiss();
						}
						if(t==null || "".equals(t)){
							
						}else{
							JSONObject jObj = new JSONObject(t);
						    boolean success = jObj.getBoolean("success");
						    
							if(success){//修改自定义笔记成功
								handler.sendEmptyMessage(4);
							}else{//修改失败
								handler.sendEmptyMessage(98);
							}
							
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(98);
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(Exception error) {
					error.printStackTrace();

				}
			});

	DefaultThreadPool.getInstance().execute(httpPost);
	BaseRequest.getBaseRequests().add(httpPost);
	
}

	/**
	 * Applies the results of the favourite and user-note requests to the note at the pager's
	 * current position when the message is handled, keeping exactly one of the two favourite
	 * buttons visible.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://收藏成功
				// The stored favourite id is what unCollectNote later sends.
				list.get(fxbj_note_ViewPager.getCurrentItem()).setCollect(true);
				list.get(fxbj_note_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
				
				fxbj_shoucang.setVisibility(View.GONE);
        		fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 2://取消收藏成功
				list.get(fxbj_note_ViewPager.getCurrentItem()).setCollect(false);
				
				fxbj_shoucang.setVisibility(View.VISIBLE);
        		fxbj_quxiaoshoucang.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;	
			case 3://新增自定义笔记成功
				// Keeps the new user-note id on the current note's custom note bean.
				list.get(fxbj_note_ViewPager.getCurrentItem()).getCustomNote().setZDYBJ_ID(msg.obj.toString());
				Toast.makeText(getActivity(), "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;	
			case 4://更新自定义笔记成功
				Toast.makeText(getActivity(), "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;	
			// Code 98 is sent for failures of unfavourite, add and update alike, and it shows the
			// same text in each case.
			case 98://操作失败
				Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				break;	
			case 99://收藏失败
				Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onActivityCreated registered, if it was created.
		if (paySuccess2LoadMoreBroadCast != null) {
			getActivity().unregisterReceiver(paySuccess2LoadMoreBroadCast);//取消广播
		}
		// Restores the header title that onActivityCreated replaced with the menu name.
		TextView titleName = (TextView)getActivity().findViewById(R.id.header_name);
		titleName.setText("复习笔记");
		System.out.println("onDestroy");
	}

	/**
	 * Loads the next page whenever the paySuccess2LoadMore broadcast arrives.
	 */
	class PaySuccess2LoadMoreBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadMoreTopic();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fxbj_note_edit:// 编辑
			if(MyApplication.userInfo==null){//提示用户登录
				rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以编辑自己的笔记，是否现在登录？", new OnClickListener() {

					@Override
					public void onClick(View v) {
						rootBaseDialog.dismiss();
						Intent intent = new Intent(getActivity(), Login.class);
						FXBJ_Note.this.startActivityForResult(intent, 100);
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
			// The details activity for the visible page is found by the pager position, which
			// equals its id in the manager; the edit and save buttons then swap so that only one
			// shows.
			if(list.size() == 0) break;// 加载失败时没有笔记
			FXBJ_Note_Details nd = (FXBJ_Note_Details)manager.getActivity(""+fxbj_note_ViewPager.getCurrentItem());
			nd.edit();
			fxbj_edit.setVisibility(View.GONE);
			fxbj_save.setVisibility(View.VISIBLE);
			
			break;
		case R.id.fxbj_note_last:// 上一条
			// Previous does nothing on the first page.
			if(fxbj_note_ViewPager.getCurrentItem()==0){//第一条
				
			}else{
				fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem()-1);
			}
			break;

		case R.id.fxbj_note_next:// 下一条
			// Next stops at the last loaded note; further notes arrive only when more are loaded.
			if(fxbj_note_ViewPager.getCurrentItem()==list.size()-1){//最后一条
				
			}else{
				fxbj_note_ViewPager.setCurrentItem(fxbj_note_ViewPager.getCurrentItem()+1);
			}	
			break;

		case R.id.fxbj_note_save:// 保存
			// Save calls the details activity for the current page and flips back to the edit
			// button.
			FXBJ_Note_Details nd1 = (FXBJ_Note_Details)manager.getActivity(""+fxbj_note_ViewPager.getCurrentItem());
			nd1.save();
			
			fxbj_edit.setVisibility(View.VISIBLE);
			fxbj_save.setVisibility(View.GONE);
			
			break;
		case R.id.fxbj_note_shoucang:// 收藏
			// collectNote is given the menu id, the note's own menu id and its note id.
			if(list.size() == 0) break;// 加载失败时没有笔记
			int p =  fxbj_note_ViewPager.getCurrentItem();
			collectNote(menuBean.getMenu_Id(), list.get(p).getXJ_ID(), list.get(p).getBJ_ID());
			break;
		case R.id.fxbj_note_quxiaoshoucang:// 取消收藏
			 int p1 =  fxbj_note_ViewPager.getCurrentItem();
			 unCollectNote(list.get(p1).getSC_ID());
			break;
		default:
			break;

		}

	}

	/**
	 * Confirming tells the host activity not to ask again and to leave the fragment; cancelling
	 * tells it to keep asking.
	 */
	@Override
	public void showDialog() {
		// 显示退出时的提示信息
		alertDialog = new RootBaseAlertDialog(getActivity());
		alertDialog.setdd("友情提醒",
				"确定放弃答题？", new OnClickListener() {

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
				}, null);
		alertDialog.showDialog();

	}

	/**
	 * These FragmentExitListener methods do nothing here; showDialog calls the host activity's
	 * versions instead.
	 */
	@Override
	public void onExitFragment() {

	}

	@Override
	public void setListener(FragmentExitListener f) {

	}
	@Override
	public void setShowDialog(boolean isShowDialog) {


	}
	/**
	 * Updates the favourite buttons and loads more notes on page change, and raises login or
	 * membership prompts from drag callbacks.
	 */
	class NoteViewPagerChangeListener implements OnPageChangeListener{
        /**
         * Counts consecutive onPageScrolled calls whose pixel offset is 0; any non-zero offset
         * resets it.
         */
        int zeroCount = 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		   if(arg2==0){
			    zeroCount++;
		   }else{
			    zeroCount= 0;
		   }
		   // From the third such call on, if no alert is showing: a guest gets a login prompt, a
		   // LOGIN_AUTH user gets nothing, and anyone else is offered membership through Recharge
		   // with request code 100.
		   if(zeroCount>2){
				if(alertDialog == null ||  !alertDialog.isShowing() ){
					if(MyApplication.userInfo==null){//如果没有登录提示用户登录
						    alertDialog = new RootBaseAlertDialog(getActivity());
							alertDialog.setdd("友情提示","您还未登录，登录后继续操作", new OnClickListener() {
								@Override
								public void onClick(View v) {
												alertDialog.dismiss();
												Intent intent = new Intent(getActivity(),Login.class);
												FXBJ_Note.this.startActivityForResult(intent, 100);
								}
							}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											 alertDialog.dismiss();
										}
							}, null);
							alertDialog.showDialog();
					}else if(GetAuth.authType == Auth.LOGIN_AUTH){
							return; //如果是登陆用户，则什么都不做
					}else{//提示用户加入宝典
							        alertDialog = new RootBaseAlertDialog(getActivity());
									
									alertDialog.setdd("付费提示",
											"加入宝典会员，高效复习，无忧通关！",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													alertDialog.dismiss();
													Intent intent = new Intent();
													// The profession name and id come from shared
													// preferences and default to empty strings.
													String proName = sp.getStringValue("profession_name", "");
													String proID = sp.getStringValue("profession_id", "");
													intent.putExtra("professionName",proName);
													intent.putExtra(
															"professionID",proID);
													intent.setClass(getActivity(),
															Recharge.class);
													FXBJ_Note.this.startActivityForResult(intent, 100);
												}
											},
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													alertDialog.dismiss();

												}
											},"现在加入");
									alertDialog.showDialog();
					}

				}
				
			}

		}

		@Override
		public void onPageSelected(int arg0) {
			// The buttons follow the selected note's favourite flag.
			if(list.get(arg0).isCollect()){//如果在收藏列表中
				fxbj_shoucang.setVisibility(View.GONE);
        		fxbj_quxiaoshoucang.setVisibility(View.VISIBLE);
        	}else{
        		fxbj_shoucang.setVisibility(View.VISIBLE);
        		fxbj_quxiaoshoucang.setVisibility(View.GONE);
        	}
			//加载更多
			if(GetAuth.authType == Auth.LOGIN_AUTH){//如果是登陆用户，则加载更多试题
				// Loads more when the selected page is within two of endNum (for example, page 8
				// with endNum 10 gives 10 - 8 = 2) and the pager's attached child views do not
				// exceed the loaded notes.
				if(endNum-arg0<=2 && fxbj_note_ViewPager.getChildCount()<= list.size()){
					loadMoreTopic();
				}
			}
			
		}
		
	}

}
