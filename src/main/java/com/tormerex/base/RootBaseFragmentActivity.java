/*
 * Fragment-capable base activity with the same exit tracking, menu handling, role-switch request
 * and footer navigation as RootBaseActivity. onCreate also drops saved fragment state before the
 * superclass restores it, and applies a day or night theme read from the exam_mobile preferences.
 * setHeaderName fills the shared header title and back-button listener. Activities register with
 * ExitUtils on create and unregister on destroy, and the handler turns background request results
 * into toasts on the thread that built the activity, dismissing the progress dialog each time.
 */
package com.tormerex.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity.sysmain.SysMain;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.DeviceUtil;
import com.tormerex.utils.ExitUtils;
import com.tormerex.utils.NetWorkUtil;
import com.tormerex.utils.ProgressDialogUtil;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;
import com.tormerex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class RootBaseFragmentActivity extends FragmentActivity implements MenuItem.OnMenuItemClickListener{
	private final static int MENU_HOME = 1;//首页
	private final static int MENU_CHANGE_POST = 2;//切换角色
	private final static int MENU_LOGIN_OUT = 3;//注销
	private final static int MENU_FEEDBACK = 4;//反馈
	private final static int MENU_BACK = 5;//退出
	
	private ProgressDialogUtil progressDialog;	
	private SharedPrenfenceUtil sharedPrenfenceUtil;
	
	private Intent intent;
	
	private SharedPreferences sf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//页面的Fragment由各容器在onCreate里带着参数重新建立，系统不按类名恢复它们（它们没有无参构造）
		if (savedInstanceState != null) savedInstanceState.remove("android:support:fragments");
		// The bundle key must be removed before this call, because FragmentActivity.onCreate is
		// where saved fragments are restored from the bundle.
		super.onCreate(savedInstanceState);
		ExitUtils.getInstance().addActivity(this);
		// Must precede setContentView, so subclasses set their layout only after super.onCreate
		// returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//判断是否要验证登陆
		if(MyApplication.isNeedCheckLogin){
			if(MyApplication.userInfo == null){
				System.out.println("未登录");
			}else{
				System.out.println("已登录");
			}
		}
		
		/**
		 *  白天和夜晚模式
		 */
		sf = getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
		// The default "1" means a missing key gives dayMode; any other stored value, for example
		// "0", gives nightMode. setTheme runs before subclasses inflate their layout, so the
		// chosen theme applies to those views.
		if("1".equals(sf.getString("night_mode", "1"))){
			this.setTheme(R.style.dayMode);
		}else{
			this.setTheme(R.style.nightMode);
		}
	}
	
	/**
	 * Built on first call and reused, so later dismiss calls reach the dialog that was shown.
	 */
	public ProgressDialogUtil getProgressDialog() {
		if(progressDialog == null){
			progressDialog = new ProgressDialogUtil(this);
		}
		return progressDialog;
	}
	/**
	 * One instance per activity; logout removes three keys and commits through this same object.
	 */
	public SharedPrenfenceUtil getSharedPrenfenceUtil() {
		if(sharedPrenfenceUtil == null){
			sharedPrenfenceUtil = new SharedPrenfenceUtil(this);
		}
		return sharedPrenfenceUtil;
	}
	private AdapterView.OnItemClickListener itemClickListener =  new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
		}
	};
	
	/**
	 * 设置头部标题和返回按钮的点击事件
	 * @param headerName 标题
	 * @param backClick  返回按钮的点击事件
	 */
	protected void setHeaderName(String headerName, View.OnClickListener backClick){
		// 头部
		TextView header_name = (TextView)findViewById(R.id.header_name);// 头部标题
		LinearLayout global_backLinear = (LinearLayout)findViewById(R.id.global_backLinear);// 返回按钮
		
		// Either view may be absent from a layout and is then skipped without error; findViewById
		// only searches the current content, so call this after setContentView.
		if(header_name !=null){
			header_name.setText(headerName);
		}
		
		if(global_backLinear !=null){
			global_backLinear.setOnClickListener(backClick);
		}
	}
	
	/**
	 * Resolves the string resource and delegates; an id with no string resource makes getString
	 * throw Resources.NotFoundException.
	 */
	protected void setHeaderName(int headerName, View.OnClickListener backClick){
		this.setHeaderName(getResources().getString(headerName),backClick);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// After the switch every id, unknown ones too, reaches the isClose check that decides
		// whether this screen finishes.
		switch (item.getItemId()) {
		case MENU_HOME:
			//首页
			intent = new Intent(this, SysMain.class);
			startActivity(intent);
			break;
		case MENU_CHANGE_POST:
			//切换角色
			ChangePost();
			break;
		case MENU_LOGIN_OUT:
			//注销
			ExitUtils.getInstance().finishAllActivity();
			getSharedPrenfenceUtil().removeValue("userName");
			getSharedPrenfenceUtil().removeValue("userPassword");
			getSharedPrenfenceUtil().removeValue("latnId");
			getSharedPrenfenceUtil().commit();
			intent = new Intent(this, SysMain.class);
			startActivity(intent);
			break;
		case MENU_FEEDBACK:
			//意见反馈
			startActivity(intent);
			break;
		case MENU_BACK:
			//退出
			//关闭应用时，关闭下载服务
			if(DeviceUtil.checkServiceIsAlive(this,"com.ailk.app.fluxTutor.service.DownloadService")){
				intent = new Intent().setClassName(this, "com.ailk.app.fluxTutor.service.DownloadService");
				stopService(intent);
			}
			ExitUtils.getInstance().exit();
			break;
		default:
			break;
		}
		// Returning true tells the menu the click was handled.
		if(!isClose()){
			finish();
		}
		return true;
	}
	public void ChangePost(){
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ExitUtils.getInstance().activityList.remove(this);
	}
	
	/**
	 * Matches the subclass's fully qualified runtime name against three entries; only an exact
	 * match keeps the screen open after a menu click.
	 */
	private boolean isClose(){
		String str [] = {"com.ailk.app.fluxTutor.activity.admin.MainActivity","com.ailk.app.fluxTutorclient.Search","com.ailk.app.fluxTutorclient.Main_"};
		for(int i = 0;i<str.length;i++){
			if(str[i].equals(this.getClass().getName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Codes: 17 opens SysMain, shows a toast and closes all registered activities; 18 toasts
	 * msg.obj, which must be non-null; 19 toasts the request_null string. Every message ends with
	 * the dialog dismissed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				//切换成功
				Intent intent = new Intent(RootBaseFragmentActivity.this,SysMain.class);
				startActivity(intent);
				ToastUtil.showLongToast(getApplicationContext(), "切换角色成功");
				//关闭所有的activity
				ExitUtils.getInstance().finishAllActivity();	
				break;
			case 18:
				
				ToastUtil.showLongToast(getApplicationContext(), msg.obj.toString());
				
				break;
			case 19:
				//数据为空
				ToastUtil.showLongToast(getApplicationContext(), getResources().getString(R.string.request_null));
				break;
				
			default:
				break;
			}
			getProgressDialog().dismiss();
		};
	};
	
	/**
	 * Posts doWhat=login and managerID to ILogin on the thread pool while the dialog shows. The
	 * result must be a JSON array: one or more elements send success, an empty array sends the
	 * empty-data message, and a JSONException, including a first element that is not an object, is
	 * only printed and sends nothing.
	 */
	private void UseManagerIDLogin(String id){
		getProgressDialog().showLoadDataProgress("正在切换角色...");
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("doWhat","login"));
		params.add(new RequestParameter("managerID",id));
		AsyncHttpPost httpPost = new AsyncHttpPost("ILogin", params, new RequestResultCallback() {			
			@Override
			public void onSuccess(String result) {
				Log.i("results", result);
				try {
					JSONArray arry = new JSONArray(result);
					if(arry.length()>0){
						arry.getJSONObject(0);
						
						NetWorkUtil.sendRequestSuccess(handler);
					}else{
						NetWorkUtil.sendRequestNull(handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
			@Override
			public void onFail(Exception e) {
				// The exception's message becomes the text toasted under code 18.
				NetWorkUtil.sendRequestFail(handler,e.getMessage());
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
	
	public void selMenu(String tag){
		
	}
	
	/**
	 * The view's tag must be a String. "shouye" starts SysMain and finishes this activity;
	 * "zhuangshi" and "quanzi" show a toast and return before any navigation.
	 */
	public void switchFooterIcon(View view){
		String str = (String)view.getTag();
		Intent intent = new Intent();
		if("shouye".equals(str)){
			intent.setClass(RootBaseFragmentActivity.this, SysMain.class);
		}else if("zhuangshi".equals(str)){
			ToastUtil.showLongToast(getApplicationContext(), "功能开发中...");
			return ;
		}else if("quanzi".equals(str)){
			ToastUtil.showLongToast(getApplicationContext(), "功能开发中...");
			return ;
		}
		startActivity(intent);
		finish();
	}
}
