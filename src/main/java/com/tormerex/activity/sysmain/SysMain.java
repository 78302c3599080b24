/*
 * Runs the app's main screen: a full-screen activity with a left sliding menu for login state and
 * profession choice, a content pager, and shortcut buttons to other modules. onCreate builds the
 * menu and views, then, if the network is ready, registers three broadcast receivers, may start an
 * automatic login from saved preferences, fetches the profession list and asks for app version
 * info. Network callbacks report back through the mHandler message codes 1, 99 and 88, or through
 * the "loginSuccess" broadcast. Login state, the chosen profession and auth type live in static
 * fields of MyApplication and GetAuth, and choices are also persisted through SharedPrenfenceUtil
 * for the next launch.
 */
package com.tormerex.activity.sysmain;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.GetAuth.Auth;
import com.tormerex.activity.bkgl.BKGL_Container;
import com.tormerex.activity.fxbj.FXBJ_Container;
import com.tormerex.activity.hyzx.HYZX_Container;
import com.tormerex.activity.hyzx.Recharge;
import com.tormerex.activity.kqcc.KQCC_Container;
import com.tormerex.activity.mnks.MNKS_Container;
import com.tormerex.activity.scj.SCJ_Container;
import com.tormerex.activity.zjlx.ZJLX_Container;
import com.tormerex.activity.ztzc.ZTZC_Container;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.AppVersionBean;
import com.tormerex.bean.Profession_Bean;
import com.tormerex.bean.UserBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.AppInfo;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.CheckAppVersion;
import com.tormerex.utils.DeviceUtil;
import com.tormerex.utils.DownloadTask;
import com.tormerex.utils.ExitUtils;
import com.tormerex.utils.GetMobileArgs;
import com.tormerex.utils.MD5;
import com.tormerex.utils.NetWorkUtil;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;
import com.tormerex.utils.ToastUtil;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sjj.permission.PermissionCallback;
import sjj.permission.model.Permission;
import sjj.permission.util.PermissionUtil;

/**
 * Handles the two menu buttons (login, logout) itself; the module shortcuts use
 * ActionClickListener, and content items go through onClickListener by tag.
 */
public class SysMain extends RootBaseFragmentActivity implements OnClickListener {

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint, since the current time is far more than 2000 ms past zero.
	 */
	private long exitTime = 0;

	private LinearLayout sysmain_viewpager;
	private SysMain_Viewpager viewpager;

	/**
	 * These three receivers are created and registered only when the network was ready in
	 * onCreate, so they may stay null; onKeyDown checks for null before unregistering.
	 */
	private LoginSuccessBroadCast loginSuccessBroadCast;
	private GetMainBKGLBroadCast getMainBKGLBroadCast;
	private RefreshAuthBroadCast refreshAuthBroadCast;
	SlidingMenu menu;
	private Button sysmain_login;
	private Button sysmain_login_logout;
	private TextView sysmain_disProfessionName;
	private TextView sysmain_professionName;
	private TextView sysmain_login_username;
	private RelativeLayout sysmain_islogin;
	private LinearLayout sysmain_unlogin;
	private ListView sysmain_professionList;
	/**
	 * Preference store shared by all methods; keys include the auto-login flag "0", saved account
	 * and platform data, and profession_id and profession_name.
	 */
	SharedPrenfenceUtil sp;
	/**
	 * Filled by the getProfession callback and then read on the main thread by mHandler case 1 and
	 * the list's item clicks.
	 */
	List<Profession_Bean> professionList;
	private ProfessionAdapter professionAdapter;
	private FrameLayout sysmain_scj;
	private FrameLayout sysmain_huiyuan;
	private FrameLayout sysmain_gwc;
	RootBaseDialog rootBaseDialog;
	RootBaseAlertDialog alertDialog;
	private ImageView sysmain_huiyuan_newmessage;
	/**
	 * Shown while an automatic login is still running, and dismissed by the login callbacks, case
	 * 99 or loginSuccess.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * The sliding menu is constructed before setContentView and attached afterwards, so initUI can
	 * look up the menu's views through menu.findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		menu = new SlidingMenu(SysMain.this);
		setContentView(R.layout.sysmain);
		ApplicationGlobal.metrics = this.getResources().getDisplayMetrics();
		sp = new SharedPrenfenceUtil(this);
		// Writes a fixed profession name on every start, before initUI reads the key, so the menu
		// texts begin with this value and not the "choose a profession" default.
		sp.putStringValue("profession_name", "主管护师考试");
		sp.commit();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影图片的宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		// 设置侧滑菜单的偏移量
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		// Menu width is 75 percent of the screen width, computed after the offset from resources;
		// for example a width of 1080 gives a menu 810 pixels wide.
		menu.setBehindWidth((int) (width * 0.75));
		// 设置淡入淡出的比例
		menu.setFadeDegree(0.35f);
		// 附加到当前界面
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 菜单展开时自身不随之滚动
		menu.setBehindScrollScale(0f);
		// 以动画缩放的方式展开关闭菜单
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Scales the menu from 75 percent size when closed up to full size when open:
				// percentOpen 0 gives 0.75, 0.5 gives 0.875, 1 gives 1.0, always centred on the
				// canvas.
				float f = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(f, f, canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		});
		menu.setMenu(R.layout.sysmain_slidingmenu);
		loadingDialog = new LoadingDialog(SysMain.this);
		initUI();
		// With no network only the settings prompt is shown; receivers, auto-login, the profession
		// fetch and the version check are all skipped for this launch.
		if (!NetWorkUtil.checkNetWorkReady(this)) {
			rootBaseDialog = new RootBaseDialog("友情提示",
					"检测到您还未打开网络连接，是否打开网络连接设置？", new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							// Chooses the settings screen by SDK level: above 10 it opens general
							// settings, otherwise the wireless settings page.
							if (Build.VERSION.SDK_INT > 10) {
								// 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
								startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));
							} else {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();

						}
					});
			rootBaseDialog.setStyle(R.style.customDialog,
					R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(this.getSupportFragmentManager(), "upgrade");
		} else {
			// The receivers listen for the "loginSuccess", "main_bkgl" and "refresh_auth" actions;
			// the login callbacks below send "loginSuccess" themselves.
			IntentFilter loginSuccessFilter = new IntentFilter(
					"loginSuccess");
			loginSuccessBroadCast = new LoginSuccessBroadCast();
			registerReceiver(loginSuccessBroadCast, loginSuccessFilter);

			IntentFilter mainBkglFilter = new IntentFilter("main_bkgl");
			this.getMainBKGLBroadCast = new GetMainBKGLBroadCast();
			registerReceiver(getMainBKGLBroadCast, mainBkglFilter);
			
			IntentFilter refreshAuthFilter = new IntentFilter("refresh_auth");
			this.refreshAuthBroadCast = new RefreshAuthBroadCast();
			registerReceiver(refreshAuthBroadCast, refreshAuthFilter);

			// Auto-login runs when flag "0" is "1" (missing counts as "1") and an account is
			// saved; logout sets the flag to "0", which turns this off until it is set again.
			if (sp.getStringValue("0", "1").equals("1")
					&& !sp.getStringValue("exam_account", "").equals("")) {
				System.out.println("自动登录");
				// is_platform_login picks the path: "0" or missing replays the account and
				// password, anything else replays the saved platform identity.
				if (sp.getStringValue("is_platform_login", "0").equals("0")) {
					String exam_account = sp.getStringValue("exam_account", "");
					String exam_password = sp
							.getStringValue("exam_password", "");
					if (!exam_account.equals("")
							&& !exam_password.equals("")) {
						// isLogining stays true until a login callback or handler case 99 clears
						// it; while it is true, onClickListener shows the loading dialog instead
						// of opening a module.
						MyApplication.isLogining = true;
						doLogin(sp.getStringValue("exam_account", ""),
								sp.getStringValue("exam_password", ""));
					}
				} else {
					MyApplication.isLogining = true;
					doPlatformLogin(sp.getStringValue("platform_id", ""),
							sp.getStringValue("is_platform_username", ""),
							sp.getStringValue("platform", ""));
				}
			}
			// The profession list and the version check are requested whether or not auto-login
			// started.
			getProfession();
			
			CheckAppVersion.getAppVersionInfo(mHandler);
			// Version info is handed to mHandler; case 88 expects an AppVersionBean in the message
			// object.
			MyApplication.isNeedCheckLogin = true;
		}
	}

	/**
	 * Posts the fixed type parameter to the profession endpoint on the shared thread pool and also
	 * adds the request to BaseRequest's list; UI work is handed to mHandler with message 1.
	 */
	private void getProfession() {

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("type", "主管护师考试"));
		AsyncHttpPost aphpGetProfession = new AsyncHttpPost(
				InterfaceUrl.URL_getProfession, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							professionList = new ArrayList<Profession_Bean>();
							// The reply is a bare JSON array, so it is wrapped as the value of key
							// startNode to parse it with JSONObject and then read back as a
							// JSONArray.
							JSONObject jsonObject = new JSONObject("{'startNode':" + content + "}");
							JSONArray jsonArray = (JSONArray) jsonObject.get("startNode");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = (JSONObject) jsonArray.get(i);
								Profession_Bean profession = new Profession_Bean();
								profession.setZY_ID(obj.getString("zy_id"));
								profession.setZY_MC(obj.getString("zy_mc"));
								profession.setZY_LX(obj.getString("zy_lx"));
								profession.setZY_NF(obj.getString("zy_nf"));
								profession.setZY_XF(obj.getString("zy_xf"));
								profession.setIS_USE(obj.getString("is_use"));
								professionList.add(profession);
							}
							// Sent only after the whole array parses; a missing field in any entry
							// throws, is printed, and no message is sent, so the menu list stays
							// empty.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(aphpGetProfession);
		BaseRequest.getBaseRequests().add(aphpGetProfession);
	}

	/**
	 * Logs in with account and password; on success fills a new MyApplication.userInfo, sets the
	 * auth type, broadcasts "loginSuccess", requests auth for the chosen profession and records
	 * that the last login used an account.
	 */
	private void doLogin(String loginName, String password) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.ACCOUNT", loginName));
		// The password is sent as its MD5 hash, not as plain text.
		params.add(new RequestParameter("user.PASSWORD", MD5.Md5(password)));

		AsyncHttpPost aph = new AsyncHttpPost(InterfaceUrl.URL_Login, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							System.out.println(content);
							if (content != null && !"".equals(content)) {
								JSONObject jsonObject = new JSONObject(content);
								// The value is discarded, but getString throws if "message" is
								// absent, which sends control to the catch block before any user
								// data is set.
								jsonObject.getString("message");
								if (jsonObject.getBoolean("success")) {
									MyApplication.userInfo = new UserBean();
									MyApplication.userInfo.setYh_id(jsonObject
											.getString("yh_id"));
									MyApplication.userInfo
											.setAccount(jsonObject
													.getString("account"));
									MyApplication.userInfo.setEmail(jsonObject
											.getString("email"));
									MyApplication.userInfo
											.setPhone_num(jsonObject
													.getString("phone_num"));
									MyApplication.userInfo
											.setSessionID(jsonObject
													.getString("login_id"));
									MyApplication.userInfo
											.setUsername(jsonObject
													.getString("username"));
									MyApplication.userInfo
											.setPlatform(jsonObject
													.getString("platform"));

									// A fresh login starts as logged in without auth;
									// GetAuth.getAuth below is what can change this for the
									// current profession.
									GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;

									// LoginSuccessBroadCast receives this and calls loginSuccess
									// to switch the menu to the logged-in view.
									Intent actionIntent = new Intent(
											"loginSuccess");
									sendBroadcast(actionIntent);// 发送登录成功广播

									// Auth is only requested once a profession is chosen;
									// otherwise it happens later when one is picked in the menu
									// list.
									if (MyApplication.profession_id != null
											&& !MyApplication.profession_id
													.equals("")) {
										GetAuth.getAuth(
												MyApplication.userInfo
														.getYh_id(),
												MyApplication.profession_id);// 获取权限
									}
									sp.putStringValue("is_platform_login", "0");
									sp.commit();
								} else {
									System.out.println("登录失败");
								}
								// Cleared for both a success and a server-reported failure, so
								// module buttons work again.
								MyApplication.isLogining = false;
								loadingDialog.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception e) {
						// Network failures go to handler case 99, which clears isLogining, closes
						// the dialog and shows the error text.
						Message msg = new Message();
						msg.what = 99;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
						Log.e("SysMain", (e.getMessage()));
					}
				});
		DefaultThreadPool.getInstance().execute(aph);
		BaseRequest.getBaseRequests().add(aph);
	}

	/**
	 * Logs in with a third-party platform identity plus device identifiers and OS data; the
	 * success path mirrors doLogin but persists the platform data so the next launch can replay
	 * this login.
	 */
	private void doPlatformLogin(final String platformID, final String nickName,
			final String platform) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.PLATFORM_ID", platformID));
		params.add(new RequestParameter("user.USERNAME", nickName));
		params.add(new RequestParameter("user.PLATFORM", platform));
		// The IMEI is read twice: once sent as is and once passed through getIMEI_MD5.
		params.add(new RequestParameter("user.IMEI", GetMobileArgs
				.getIMEI(SysMain.this)));
		params.add(new RequestParameter("user.IMEIMD5", GetMobileArgs
				.getIMEI_MD5(GetMobileArgs.getIMEI(SysMain.this))));
		params.add(new RequestParameter("user.MAC", GetMobileArgs
				.getMac(SysMain.this)));
		params.add(new RequestParameter("user.IMSI", GetMobileArgs
				.getSI(SysMain.this)));
		params.add(new RequestParameter("user.OSLX", "Android"));
		params.add(new RequestParameter("user.OSBB", GetMobileArgs
				.getOSVersion()));

		AsyncHttpPost aph = new AsyncHttpPost(InterfaceUrl.URL_PlatFormLogin,
				params, new RequestResultCallback() {

					@Override
					public void onSuccess(String content) {
						try {

							if (content != null && !"".equals(content)) {
								JSONObject jsonObject = new JSONObject(content);
								jsonObject.getString("message");
								if (jsonObject.getBoolean("success")) {
									MyApplication.userInfo = new UserBean();
									MyApplication.userInfo.setYh_id(jsonObject
											.getString("yh_id"));
									MyApplication.userInfo
											.setSessionID(jsonObject
													.getString("login_id"));
									MyApplication.userInfo
											.setUsername(jsonObject
													.getString("account"));
									MyApplication.userInfo
											.setUsername(jsonObject
													.getString("username"));
									MyApplication.userInfo
											.setPlatform(jsonObject
													.getString("platform"));
									// Each setUsername call overwrites the one before, so the
									// username kept is the nickName argument.
									MyApplication.userInfo
											.setUsername(nickName);

									GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;

									Intent actionIntent = new Intent(
											"loginSuccess");
									sendBroadcast(actionIntent);

									if (MyApplication.profession_id != null
											&& !MyApplication.profession_id
													.equals(""))
										GetAuth.getAuth(
												MyApplication.userInfo
														.getYh_id(),
												MyApplication.profession_id);// 获取权限
									// Setting is_platform_login to "1" makes onCreate take the
									// platform branch on the next automatic login.
									sp.putStringValue("is_platform_login", "1");
									sp.putStringValue("platform_id", platformID);
									sp.putStringValue("is_platform_username",
											nickName);
									sp.putStringValue("platform", platform);
									sp.commit();
								}

								// Cleared even when success is false, but only if the reply was
								// non-empty.
								MyApplication.isLogining = false;
								loadingDialog.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					}
				});
		DefaultThreadPool.getInstance().execute(aph);
		BaseRequest.getBaseRequests().add(aph);
	}

	/**
	 * Looks up the menu and screen views and wires their listeners; it must run after the menu
	 * layout is set, since most lookups go through menu.
	 */
	private void initUI() {
		this.sysmain_professionList = (ListView) this
				.findViewById(R.id.sysmain_professionList);
		this.sysmain_disProfessionName = (TextView) menu
				.findViewById(R.id.sysmain_disProfessionName);
		this.sysmain_professionName = (TextView) menu
				.findViewById(R.id.sysmain_professionName);
		sysmain_professionName.setOnClickListener(new ActionClickListener());
		// Both the menu header and the profession row show the saved profession name; mHandler
		// updates both when a profession is chosen.
		sysmain_disProfessionName.setText(sp.getStringValue("profession_name",
				"请选择职业"));
		sysmain_professionName.setText(sp.getStringValue("profession_name",
				"请选择职业"));

		sysmain_login = (Button) menu.findViewById(R.id.sysmain_login);
		sysmain_login.setOnClickListener(this);

		sysmain_login_username = (TextView) menu
				.findViewById(R.id.sysmain_login_username);
		sysmain_islogin = (RelativeLayout) menu
				.findViewById(R.id.sysmain_islogin);
		sysmain_unlogin = (LinearLayout) menu.findViewById(R.id.sysmain_unlogin);
		sysmain_login_logout = (Button) menu
				.findViewById(R.id.sysmain_login_logout);
		sysmain_login_logout.setOnClickListener(this);

		this.sysmain_huiyuan_newmessage = (ImageView) findViewById(R.id.sysmain_huiyuan_newmessage);

		this.sysmain_scj = (FrameLayout) findViewById(R.id.sysmain_scj);
		this.sysmain_scj.setOnClickListener(new ActionClickListener());

		this.sysmain_huiyuan = (FrameLayout) findViewById(R.id.sysmain_huiyuan);
		this.sysmain_huiyuan.setOnClickListener(new ActionClickListener());

		this.sysmain_gwc = (FrameLayout) findViewById(R.id.sysmain_gwc);
		this.sysmain_gwc.setOnClickListener(new ActionClickListener());
		
		sysmain_viewpager = (LinearLayout) findViewById(R.id.sysmain_viewpager);
		viewpager = new SysMain_Viewpager();
		// The pager gets a weak reference to this activity, the sliding menu and the current
		// MyApplication.sysmain_bkgl data; GetMainBKGLBroadCast later redraws it with new data.
		View defaulView = viewpager.initialize(
				new WeakReference<>(SysMain.this), menu,
				MyApplication.sysmain_bkgl);
		sysmain_viewpager.addView(defaulView);
		// Marks the pager as ignored by the menu so, with full-screen touch mode, swipes on it
		// move the pager instead of opening the menu.
		menu.addIgnoredView(defaulView);

	}

	/**
	 * Opens a module activity chosen by the clicked view's tag string, but first requires a chosen
	 * profession and waits out any running auto-login.
	 */
	public void onClickListener(View v) {
		// An empty profession_id means none is chosen; the dialog's confirm button opens the menu
		// so the user can pick one.
		if (MyApplication.profession_id.equals("")) {
			rootBaseDialog = new RootBaseDialog("友情提示",
					"需要您先选择职业才能继续操作噢，现在选择职业吗？",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();
							menu.showMenu();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							rootBaseDialog.dismiss();

						}
					});
			rootBaseDialog.setStyle(R.style.customDialog,
					R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(this.getSupportFragmentManager(), "upgrade");

		} else {
			// While auto-login is running, the click only shows the loading dialog and opens
			// nothing.
			if (MyApplication.isLogining) {
				loadingDialog.setText("正在登录，请稍后");
				loadingDialog.show();
			} else {
				// Tags map to containers: "bkgl", "fxbj", "mnzj", "ztzc", "zjlx" and "kqcc" each
				// set one target class.
				String type = (String) v.getTag();
				Intent intent = new Intent();
				if ("bkgl".equals(type)) {
					intent.setClass(SysMain.this, BKGL_Container.class);
				} else if ("fxbj".equals(type)) {
					intent.setClass(SysMain.this, FXBJ_Container.class);
				}else if ("mnzj".equals(type)) {
					intent.setClass(SysMain.this, MNKS_Container.class);
				}else if ("ztzc".equals(type)) {
					intent.setClass(SysMain.this, ZTZC_Container.class);
				}else if ("zjlx".equals(type)) {
					intent.setClass(SysMain.this, ZJLX_Container.class);
				}else if ("kqcc".equals(type)) {
					intent.setClass(SysMain.this, KQCC_Container.class);
				}

				// 跳转之前先判断权限

				if (GetAuth.authType == Auth.NO_LOGIN) {
					System.out.println("没登录");
				} else if (GetAuth.authType == Auth.LOGIN_NO_AUTH) {
					System.out.println("登录但是没权限");
				} else if (GetAuth.authType == Auth.LOGIN_AUTH) {
					System.out.println("登录并且有权限");
				}

				// The auth type above only selects a log line; the activity is started for every
				// auth state.
				startActivity(intent);
			}
		}
	}

	/**
	 * Shortcut handler keyed by view id: the profession row opens the menu, the favorites, member
	 * centre and recharge buttons each check login or profession before starting their activity.
	 */
	class ActionClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.sysmain_professionName:
				menu.showMenu();
				break;
			case R.id.sysmain_scj:
				// Favorites need a logged-in user; otherwise the dialog offers Login with request
				// code 100, whose result onActivityResult handles.
				if (MyApplication.userInfo == null) {
					rootBaseDialog = new RootBaseDialog(
							"友情提示",
							"专属您的私人收藏夹，在您登录前是无法查看的，是否现在登录？",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
									Intent loginIntent = new Intent(
											SysMain.this, Login.class);
									startActivityForResult(loginIntent, 100);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();

								}
							});
					rootBaseDialog.setStyle(R.style.customDialog,
							R.style.customDialog);
					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(SysMain.this.getSupportFragmentManager(), "upgrade");
				} else {
					startActivity(new Intent(SysMain.this, SCJ_Container.class));
				}
				break;
			case R.id.sysmain_huiyuan:
				// Hides the new-version badge that handler case 88 made visible.
				sysmain_huiyuan_newmessage.setVisibility(View.GONE);
				startActivity(new Intent(SysMain.this, HYZX_Container.class));
				break;
			case R.id.sysmain_gwc:
				// Recharge needs a user with a non-empty yh_id first, then a chosen profession;
				// only when both hold does it start Recharge with the profession name and id as
				// extras.
				if (MyApplication.userInfo == null
						|| MyApplication.userInfo.getYh_id().equals("")) {
					rootBaseDialog = new RootBaseDialog(
							"友情提示",
							"必须选择职业并且登录后才可以进行充值，是否现在登录？",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
									Intent loginIntent = new Intent(
											SysMain.this, Login.class);
									startActivityForResult(loginIntent, 100);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();

								}
							});
					rootBaseDialog.setStyle(R.style.customDialog,
							R.style.customDialog);
					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(SysMain.this.getSupportFragmentManager(), "upgrade");
				} else if (MyApplication.profession_id.equals("")) {
					rootBaseDialog = new RootBaseDialog("友情提示",
							"需要您先选择职业才能继续操作噢，现在选择职业吗？",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();
									menu.showMenu();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									rootBaseDialog.dismiss();

								}
							});
					rootBaseDialog.setStyle(R.style.customDialog,
							R.style.customDialog);
					rootBaseDialog.setCancelable(true);
					rootBaseDialog.show(SysMain.this.getSupportFragmentManager(), "upgrade");
				} else {
					Intent intent = new Intent();
					intent.setClass(SysMain.this, Recharge.class);
					intent.putExtra("professionName",
							MyApplication.profession_name);
					intent.putExtra("professionID", MyApplication.profession_id);
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();   
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press within 2000 ms of the hinted one exits: a press at 10000 ms shows the hint,
		// one at 11500 ms gives 1500, which is not above 2000, so the app exits.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showShortToast(getApplicationContext(),
						getResources().getString(R.string.again_back));
				exitTime = System.currentTimeMillis();
			} else {
				// Receivers are unregistered before exit; each is null when onCreate found no
				// network.
				if(this.loginSuccessBroadCast!=null)
				this.unregisterReceiver(loginSuccessBroadCast);
				if (this.getMainBKGLBroadCast != null)
					this.unregisterReceiver(getMainBKGLBroadCast);
				if (this.refreshAuthBroadCast != null)
					this.unregisterReceiver(refreshAuthBroadCast);
				DeviceUtil.checkServiceIsAlive(this,
						"com.hitalk.service.DownloadService");
				ExitUtils.getInstance().exit();
			}
		}
		return true;
	}

	/**
	 * Created with the activity, so its messages run on the main thread; codes are 1 for the
	 * profession list, 99 for a login failure and 88 for version info.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Preselects the saved profession_id, or "-1" when none is stored.
				professionAdapter = new ProfessionAdapter(professionList,
						SysMain.this);
				professionAdapter.setSelectId(sp.getStringValue("profession_id",
						"-1"));
				sysmain_professionList.setAdapter(professionAdapter);
				// With exactly one profession it is chosen automatically: shown, stored in
				// MyApplication and preferences, and auth is fetched if a user with a yh_id is
				// logged in.
				if(professionList.size()==1){
					professionAdapter.setSelectId(professionList.get(0).getZY_ID());
					sysmain_disProfessionName.setText(professionList.get(0).getZY_MC());
					sysmain_professionName.setText(professionList.get(0).getZY_MC());
					MyApplication.profession_id = professionList.get(0).getZY_ID();
					MyApplication.profession_name = professionList.get(0).getZY_MC();
					sp.putStringValue("profession_name", professionList.get(0).getZY_MC());
					sp.putStringValue("profession_id", professionList.get(0).getZY_ID());
					sp.commit();

					if (MyApplication.userInfo != null
							&& !MyApplication.userInfo.getYh_id().equals("")) {
						GetAuth.getAuth(
								MyApplication.userInfo.getYh_id(),
								MyApplication.profession_id);// 获取权限
					}
				}
				// Picking a list item repeats the same steps for that position, so the adapter
				// highlight, both labels, the static fields and the preferences stay in step.
				sysmain_professionList
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								professionAdapter
										.setSelectId(professionList
												.get(position)
												.getZY_ID());
								sysmain_disProfessionName.setText(professionList
										.get(position).getZY_MC());
								sysmain_professionName.setText(professionList
										.get(position).getZY_MC());
								MyApplication.profession_id = professionList
										.get(position).getZY_ID();
								MyApplication.profession_name = professionList
										.get(position).getZY_MC();
								sp.putStringValue(
										"profession_name",
										professionList.get(position)
												.getZY_MC());
								sp.putStringValue("profession_id",
										professionList.get(position).getZY_ID());
								sp.commit();
								if (MyApplication.userInfo != null
										&& !MyApplication.userInfo
												.getYh_id().equals("")) {
									GetAuth.getAuth(
											MyApplication.userInfo
													.getYh_id(),
											MyApplication.profession_id);// 获取权限
								}
							}
						});
				break;
			// Both login paths send code 99 from onFail with the exception message as the object.
			case 99:
				// 自动登录失败：不再等待登录
				MyApplication.isLogining = false;
				loadingDialog.dismiss();
				ToastUtil.showShortToast(getApplicationContext(), msg.obj
						.toString());
				break;
			// The "checkappversion" broadcast is sent before the version is compared, on every
			// version reply.
			case 88:
				SysMain.this.sendBroadcast(new Intent(
						"checkappversion"));
				MyApplication.appVersion = (AppVersionBean) msg.obj;
				// Versions are compared as strings for equality only: "2.1" against "2.0" differ
				// and count as needing an update, while "2.0" against "2.0" shows the up-to-date
				// toast.
				if (!AppInfo.getAppVersionName(SysMain.this).equals(
						MyApplication.appVersion.getApp_version())) {
					System.out.println("需要更新");
					sysmain_huiyuan_newmessage.setVisibility(View.VISIBLE);
					// Only isforce "1" shows the dialog whose confirm button downloads the app
					// URL; any other value just shows the badge.
					if (MyApplication.appVersion.getIsforce().equals("1")) {
						System.out.println("强制升级");
						alertDialog = new RootBaseAlertDialog(SysMain.this);
						alertDialog.setdd("更新提示", "应用现在有新的版本可供更新", new OnClickListener() {

							@Override
							public void onClick(View v) {

								new DownloadTask(SysMain.this)
										.execute(MyApplication.appVersion
												.getApp_url());

							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						}, null);
						alertDialog.showDialog();
					}
				} else {
					Toast.makeText(getApplicationContext(), "已经是最新版本",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysmain_login:
			Intent loginIntent = new Intent(SysMain.this, Login.class);
			startActivityForResult(loginIntent, 100);
			break;
		case R.id.sysmain_login_logout:
			logout();
			break;
		}

	}

	/**
	 * Switches the menu to the logged-in view with the user's name when userInfo is set, and
	 * always closes the loading dialog if it exists.
	 */
	private void loginSuccess() {
		if (MyApplication.userInfo != null) {
			sysmain_login_username
					.setText(MyApplication.userInfo.getUsername());
			sysmain_islogin.setVisibility(View.VISIBLE);
			sysmain_unlogin.setVisibility(View.GONE);
		}
		if(this.loadingDialog!=null)
		this.loadingDialog.dismiss();
	}

	/**
	 * Clears the session in memory and in the UI; the saved account and platform data stay, but
	 * the flag below turns off auto-login.
	 */
	private void logout() {
		// Key "0" is the auto-login flag that onCreate reads, defaulting to "1".
		sp.putStringValue("0", "0");
		sp.commit();
		MyApplication.userInfo = null;
		sysmain_islogin.setVisibility(View.GONE);
		sysmain_unlogin.setVisibility(View.VISIBLE);
		GetAuth.authType = Auth.NO_LOGIN;
	}

	/**
	 * Reacts to the "loginSuccess" action from doLogin, doPlatformLogin or any other sender.
	 */
	class LoginSuccessBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loginSuccess();
		}

	}

	/**
	 * Redraws the pager with the current MyApplication.sysmain_bkgl when the "main_bkgl" action
	 * arrives.
	 */
	class GetMainBKGLBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("接收广播，更新界面");
			viewpager.invalidate(MyApplication.sysmain_bkgl);
		}

	}

	/**
	 * Refetches auth for the current user and profession on the "refresh_auth" action; it reads
	 * MyApplication.userInfo directly.
	 */
	class RefreshAuthBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("刷新权限------------------------------------------------------------------");
			GetAuth.getAuth(MyApplication.userInfo.getYh_id(),
					MyApplication.profession_id);// 获取权限
		}
		
	}

	/**
	 * Result code 21 is treated as a finished login for any request code, including the 100 used
	 * when starting Login.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 21) {
			loginSuccess();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Asks for external storage write access and, once granted, downloads the app from
	 * MyApplication.appVersion, which must already be set by handler case 88; a denial shows a
	 * hint to enable it by hand.
	 */
	private void requestPermission() {

		PermissionUtil.requestPermissions(SysMain.this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void onGranted(Permission p) {
						new DownloadTask(SysMain.this)
						.execute(MyApplication.appVersion
								.getApp_url());
					}

					@Override
					public void onDenied(Permission p) {
						ToastUtil.showLongToast(SysMain.this,
								"请手动去打开存取权限");
					}
				});
	}
	
}
