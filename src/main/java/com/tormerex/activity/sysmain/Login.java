/*
 * A login screen that signs the user in either with an account and password or with a third-party
 * platform identity, then records the session for the whole app. Each login starts a background
 * POST. Its callback parses the JSON reply, stores a UserBean in MyApplication.userInfo,
 * broadcasts "loginSuccess", and posts a Message to mHandler so toasts, dialogs and finish() run
 * on the UI thread. initUI prefills the form from saved preferences, and saveLogin writes them
 * back after a successful login. loginHandler moves the loading dialog through numbered
 * platform-login steps, and step 4 starts the server-side platform login.
 */
package com.tormerex.activity.sysmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.UserBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.GetMobileArgs;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends RootBaseFragmentActivity implements View.OnClickListener{
	private TextView sysmain_register ;
	private EditText sysmain_login_account;
	private EditText sysmain_login_password;
	private Button sysmain_login_loginBtn;
	private CheckBox sysmain_login_rememberPwd;
	private CheckBox sysmain_login_autologin;

	private LoadingDialog dialog;
	Context ctx;

	SharedPrenfenceUtil sp;
	RootBaseAlertDialog alertDialog;

	private ImageView sysmain_login_qq;
	private ImageView sysmain_login_renren;	//人人

	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity;
	 * network callbacks post here rather than touching views. what 0 shows a failure text, 1 saves
	 * the form, returns result code 21 and closes, and 3 shows a free-trial notice with the day
	 * count taken from obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					if (dialog != null) {
						dialog.dismiss();
					}
					// obj is the server's "message" string and must not be null, or toString()
					// throws.
					Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					// saveLogin runs before finish so the field and checkbox values are still
					// readable.
					saveLogin();
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					// The caller sees result code 21 with no data Intent when login succeeded.
					setResult(21, null);
					finish();
					break ;
				case 3 :
					alertDialog = new RootBaseAlertDialog(Login.this);
					// The trial notice closes the screen from its button; saveLogin is not called
					// on this path.
					alertDialog.setdd("友情提示", "恭喜您，您的设备为首次注册，系统赠送您"+ msg.obj.toString() +"天的免费使用权限，敬请体验！", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							finish();
						}
					},null,null);
					alertDialog.showDialog();
					break ;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmain_login);
		setHeaderName("登录",this);
		dialog = new LoadingDialog(this);
		ctx = this;
		sp = new SharedPrenfenceUtil(this);
		initUI();
		getData();

	}

	private void initUI() {
		//注册
		sysmain_register = (TextView) findViewById(R.id.sysmain_register);
		sysmain_register.setOnClickListener(this);

		//账号
		sysmain_login_account = (EditText) findViewById(R.id.sysmain_login_account);
		// Prefilled from preferences; an empty string is used when nothing is stored.
		sysmain_login_account.setText(sp.getStringValue("exam_account", ""));

		//密码
		sysmain_login_password = (EditText) findViewById(R.id.sysmain_login_password);
		sysmain_login_password.setText(sp.getStringValue("exam_password", ""));
		//登录
		sysmain_login_loginBtn = (Button) findViewById(R.id.sysmain_login_loginBtn);
		sysmain_login_loginBtn.setOnClickListener(this);
		//记住密码
		sysmain_login_rememberPwd = (CheckBox) findViewById(R.id.sysmain_login_rememberPwd);
		// Flags are stored as "1"/"0" strings, and a missing key defaults to "1", so the box
		// starts checked on first run.
		sysmain_login_rememberPwd.setChecked(sp.getStringValue("save_password", "1").equals("1") ? true : false);
		//自动登录
		sysmain_login_autologin = (CheckBox) findViewById(R.id.sysmain_login_autologin);
		// The auto-login flag is kept under the key "0", the same key saveLogin writes.
		sysmain_login_autologin.setChecked(sp.getStringValue("0", "1").equals("1") ? true : false);

		sysmain_login_qq = (ImageView)findViewById(R.id.sysmain_login_qq);
		sysmain_login_qq.setOnClickListener(this);

		sysmain_login_renren = (ImageView)findViewById(R.id.sysmain_login_renren);
		sysmain_login_renren.setOnClickListener(this);
	}

	private void getData() {

	}

	/**
	 * The account is always kept. The password is kept only when remember-password is checked and
	 * is otherwise overwritten with an empty string. Both checkbox states are stored as "1"/"0",
	 * and nothing is persisted until commit().
	 */
	private void saveLogin() {

		sp.putStringValue("exam_account", sysmain_login_account.getText()
				.toString());

		if (sysmain_login_rememberPwd.isChecked()) {
			sp.putStringValue("exam_password", sysmain_login_password
					.getText().toString());

			sp.putStringValue("save_password", "1");
		} else {
			sp.putStringValue("exam_password", "");

			sp.putStringValue("save_password", "0");
		}
		if (sysmain_login_autologin.isChecked()) {
			sp.putStringValue("0", "1");
		} else {
			sp.putStringValue("0", "0");
		}
		sp.commit();
	}

	/**
	 * The password is sent as the result of MD5.Md5 on the typed text, not as raw text. The
	 * request runs on the shared thread pool and is also added to BaseRequest's list.
	 */
	private void doLogin(String userName, String pwd) {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("user.ACCOUNT", userName));
		list.add(new RequestParameter("user.PASSWORD", MD5.Md5(pwd)));

		AsyncHttpPost aph = new AsyncHttpPost(InterfaceUrl.URL_Login, list, new RequestResultCallback() {

			@Override
			public void onSuccess(String response) {
				// For a null or empty body no Message is posted, so the user sees nothing.
				if (response != null && !"".equals(response)) {
					try {
						//如果登录成功
						JSONObject jsonObject = new JSONObject(response);
						String message = jsonObject.getString("message");
						boolean flag = jsonObject.getBoolean("success");
						// If any field read by getString is absent, a JSONException is thrown and
						// caught below, and no Message is posted.
						if (flag) {
							//UserBean
							UserBean userBean = new UserBean();
							userBean.setYh_id(jsonObject.getString("yh_id"));
							userBean.setAccount(jsonObject.getString("account"));
							userBean.setEmail(jsonObject.getString("email"));
							userBean.setPhone_num(jsonObject.getString("phone_num"));
							userBean.setSessionID(jsonObject.getString("login_id"));
							userBean.setUsername(jsonObject.getString("username"));
							userBean.setPlatform(jsonObject.getString("platform")) ;

							//还原为登录但没权限的状态
							MyApplication.userInfo = userBean;
							// Resets the state to logged in without permission; GetAuth.getAuth is
							// asked for permissions only when a non-empty profession_id is set.
							GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;

							//登录成功时
							Intent intent = new Intent("loginSuccess");
							sendBroadcast(intent);
							if (MyApplication.profession_id != null && !MyApplication.profession_id.equals("")) {
								GetAuth.getAuth(MyApplication.userInfo.getYh_id(), MyApplication.profession_id);
							}
							// Writes "0" so later reads of is_platform_login can tell an account
							// login from a platform login, which writes "1".
							sp.putStringValue("is_platform_login","0");
							sp.commit();

							Message msg = new Message();
							msg.what = 1;
							msg.obj = message;
							mHandler.sendMessage(msg);

						}
						else {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = message;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(aph);
		BaseRequest.getBaseRequests().add(aph);
	}
	/**
	 * Drives the platform flow's progress dialog. Codes 1–3, 99 and 100 only change the dialog
	 * text or show or dismiss it, 19 reports failure, and 4 starts the server login.
	 */
	Handler loginHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dialog.setText("正在登录QQ");
					dialog.show();
					System.out.println("正在登录QQ");
					break;
				case 2:
					dialog.setText("QQ登录成功");
					System.out.println("QQ登录成功");
					break;
				case 3:
					dialog.setText("正在获取个人信息");
					System.out.println("正在获取个人信息");
					break;
				case 4:
					dialog.setText("正在登录本服务器");
					System.out.println("正在登录本服务器");

					// Step 4 can arrive without step 1, so the dialog is shown here if it is not
					// already visible.
					if (!dialog.isShowing()) {
						dialog.show();
					}

					System.out.println("登录信息---》" + msg.obj);
					// obj must be comma-separated "id,nickname,platform" text. For example,
					// "a,b,c" gives str[0]="a", str[1]="b" and str[2]="c", passed in that order.
					// Fewer than three parts throws ArrayIndexOutOfBoundsException.
					String[] str = msg.obj.toString().split(",");
					doPlatformLogin(str[0], str[1], str[2]);

					break;
				case 99:
					dialog.setText("正在验证服务器登录信息");
					System.out.println("正在验证服务器登录信息");
					break;
				case 100:
					dialog.setText("验证成功");
					System.out.println("验证成功");
					dialog.dismiss();
					break;
				case 19:
					Message failMessage = new Message();
					failMessage.what = 0;
					failMessage.obj = "登录失败，请重试";
					// The failure toast goes through mHandler case 0, which also dismisses the
					// dialog.
					mHandler.sendMessage(failMessage);
					dialog.setText("QQ登录失败");
					System.out.println("QQ登录失败");
					break;
			}
		};
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sysmain_login_loginBtn:
				String userName = sysmain_login_account.getText().toString();
				String psw = sysmain_login_password.getText().toString();
				// Both fields must be non-empty; otherwise the click does nothing.
				if (userName != null && !"".equals(userName) && psw != null
						&& !"".equals(psw)) {
					doLogin(userName, psw);
				}
				break;
			case R.id.sysmain_register:
				// Registration answers through onActivityResult under request code 100.
				startActivityForResult(new Intent(Login.this, Register.class),
						100);
				break;
			case R.id.global_backLinear:
				finish();
				break;
		}
	}

	//第三方平台登录
	private void doPlatformLogin(String platFormID, final String nickName, final String platForm) {
		// Besides the platform id, nickname and platform name, the request carries device
		// identifiers from GetMobileArgs and the fixed OS type "Android".
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("user.PLATFORM_ID", platFormID));
		list.add(new RequestParameter("user.USERNAME", nickName));
		list.add(new RequestParameter("user.PLATFORM", platForm));
		list.add(new RequestParameter("user.IMEI", GetMobileArgs.getIMEI(this)));
		list.add(new RequestParameter("user.IMEIMD5", GetMobileArgs.getIMEI_MD5(GetMobileArgs.getIMEI(this))));
		list.add(new RequestParameter("user.MAC", GetMobileArgs.getMac(this)));
		list.add(new RequestParameter("user.IMSI", GetMobileArgs.getSI(this)));
		list.add(new RequestParameter("user.OSLX", "Android"));
		list.add(new RequestParameter("user.OSBB", GetMobileArgs.getOSVersion()));

		AsyncHttpPost aph = new AsyncHttpPost(InterfaceUrl.URL_PlatFormLogin, list, new RequestResultCallback() {
			@Override
			public void onSuccess(String response) {

				try {
					if (response != null && !"".equals(response)) {
						JSONObject jsonObject = new JSONObject(response);

						String message = jsonObject.getString("message");
						boolean flag = jsonObject.getBoolean("success");
						if (flag) {
							UserBean userBean = new UserBean();
							userBean.setYh_id(jsonObject.getString("yh_id"));
							userBean.setSessionID(jsonObject.getString("login_id"));
							userBean.setUsername(jsonObject.getString("account"));
							userBean.setUsername(jsonObject.getString("username"));
							userBean.setPlatform(jsonObject.getString("platform"));
							// The nickName passed in is written last, so the UserBean keeps it
							// rather than the server's "account" or "username".
							userBean.setUsername(nickName);

							MyApplication.userInfo = userBean;
							GetAuth.authType = GetAuth.Auth.LOGIN_NO_AUTH;

							//登录成功时
							Intent intent = new Intent("loginSuccess");
							sendBroadcast(intent);
							if (MyApplication.profession_id != null && !MyApplication.profession_id.equals("")) {
								GetAuth.getAuth(MyApplication.userInfo.getYh_id(), MyApplication.profession_id);
							}

							// Stores the platform identity and marks the session as a platform
							// login; the password preferences are left untouched.
							sp.putStringValue("is_platform_login","1");
							sp.putStringValue("platform_id",platFormID);
							sp.putStringValue("is_platform_username",nickName);
							sp.putStringValue("platform",platForm);
							sp.commit();


							//判断是否赠送权限
							try{
								// If "giveright" is true, case 3 shows the trial days from
								// "amount". If it is false, or either key is missing or
								// unreadable, case 1 is sent with the server message instead.
								if(jsonObject.getBoolean("giveright")){
									String amount = jsonObject.getString("amount") ;
									Message message2 = new Message();
									message2.what = 3;
									message2.obj = amount;
									mHandler.sendMessage(message2);
								}else{
									Message message2 = new Message();
									message2.what = 1;
									message2.obj = message;
									mHandler.sendMessage(message2);
								}
							}catch(Exception e){
								Message message2 = new Message();
								message2.what = 1;
								message2.obj = message;
								mHandler.sendMessage(message2);
							}



						}else{
							Message message2 = new Message();
							message2.what = 0;
							message2.obj = message;
							mHandler.sendMessage(message2);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(aph);
		BaseRequest.getBaseRequests().add(aph);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration returns 199 with username and password extras. They fill the form without
		// logging in, and data must be non-null here.
		if (resultCode == 199) {
			sysmain_login_account.setText(data.getExtras()
					.getString("username"));
			sysmain_login_password.setText(data.getExtras()
					.getString("password"));
		}
	}
}
