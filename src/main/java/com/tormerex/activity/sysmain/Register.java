/*
 * Registration screen: after checking that account and password are filled in and that both
 * password fields match, it shows the loading dialog and posts the account with the MD5 of the
 * password on a pooled worker. The network callback turns the reply into a Message for mHandler,
 * which dismisses the dialog, toasts the server text or a fallback, and on success returns the
 * typed account and plain password to the caller with result code 199.
 */
package com.tormerex.activity.sysmain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.MD5;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册：成功后把账号密码带回登录界面（resultCode 199）
 */
public class Register extends RootBaseFragmentActivity implements View.OnClickListener {
	private EditText sysmain_register_account;
	private EditText sysmain_register_password;
	private EditText sysmain_register_password2;
	private Button sysmain_register_btn;
	private LoadingDialog dialog;

	/**
	 * Created while the activity is constructed on the UI thread, so messages are handled there
	 * and may touch views; what is 1 for success and 0 for failure, and obj carries the text to
	 * show.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			Toast.makeText(Register.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				Intent data = new Intent();
				// Account and password are read from the fields again at reply time, not taken
				// from the request.
				data.putExtra("username", sysmain_register_account.getText().toString());
				data.putExtra("password", sysmain_register_password.getText().toString());
				setResult(199, data);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmain_register);
		setHeaderName("注册", this);
		dialog = new LoadingDialog(this);
		sysmain_register_account = (EditText) findViewById(R.id.sysmain_register_account);
		sysmain_register_password = (EditText) findViewById(R.id.sysmain_register_password);
		sysmain_register_password2 = (EditText) findViewById(R.id.sysmain_register_password2);
		sysmain_register_btn = (Button) findViewById(R.id.sysmain_register_btn);
		sysmain_register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sysmain_register_btn:
				String account = sysmain_register_account.getText().toString();
				String pwd = sysmain_register_password.getText().toString();
				// Only empty strings are rejected; whitespace-only input is sent as typed.
				if ("".equals(account) || "".equals(pwd)) {
					Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
				} else if (!pwd.equals(sysmain_register_password2.getText().toString())) {
					Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					doRegister(account, pwd);
				}
				break;
			case R.id.global_backLinear:
				finish();
				break;
		}
	}

	private void doRegister(String account, String pwd) {
		dialog.setText("正在注册");
		dialog.show();
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("user.ACCOUNT", account));
		list.add(new RequestParameter("user.PASSWORD", MD5.Md5(pwd)));
		AsyncHttpPost aph = new AsyncHttpPost(InterfaceUrl.URL_Register, list, new RequestResultCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					Message msg = new Message();
					// A readable reply with success false still toasts the server's message but
					// keeps the screen open.
					msg.what = jsonObject.getBoolean("success") ? 1 : 0;
					msg.obj = jsonObject.getString("message");
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// Malformed JSON or a missing key takes the same path as a network failure.
					onFail(e);
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "注册失败，请重试";
				mHandler.sendMessage(msg);
			}
		});
		DefaultThreadPool.getInstance().execute(aph);
		BaseRequest.getBaseRequests().add(aph);
	}
}
