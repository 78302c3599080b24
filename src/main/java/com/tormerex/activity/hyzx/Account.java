/*
 * Shows the signed-in user's account details from the shared MyApplication.userInfo, loads that
 * user's membership authorizations from the server, and offers logout. onCreate shows a loading
 * dialog, fills the text fields, then getData posts a request on the thread pool. The callback
 * parses the JSON off the UI thread and hands the result to mHandler with what=1, or what=2 on any
 * failure. The handler binds the list, sizes the ListView to fit every row, and dismisses the
 * dialog in both cases. logout posts a second request and, on success, clears the session and
 * opens Login.
 */
package com.tormerex.activity.hyzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.Profession_Bean;
import com.tormerex.bean.hyzx.MemberAuthBean;
import com.tormerex.bean.hyzx.MemberBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Account extends RootBaseFragmentActivity implements
		View.OnClickListener {
	private TextView account_account, account_userName, account_phoneNum,
			account_email;
	private Button btn_cancel;
	private ListView memberAuth_listview;
	private MemberAdapter adapter;
	/**
	 * Shown once in onCreate and dismissed by mHandler for both success and failure; a reload from
	 * onRestart runs without showing it again.
	 */
	private LoadingDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		setHeaderName("个人信息", this);

		loadDialog = new LoadingDialog(this);
		loadDialog.setText("正在加载");
		loadDialog.show();

		// Views are looked up before the request starts, so memberAuth_listview is set by the time
		// mHandler receives a result.
		initUI();
		getData();
	}

	private void initUI() {
		memberAuth_listview = (ListView) findViewById(R.id.memberAuth_listview);
		account_account = (TextView) findViewById(R.id.account_account);
		account_account.setText(MyApplication.userInfo.getAccount());
		account_userName = (TextView) findViewById(R.id.account_userName);
		account_userName.setText(MyApplication.userInfo.getUsername());
		account_phoneNum = (TextView) findViewById(R.id.account_phoneNum);
		account_phoneNum.setText(MyApplication.userInfo.getPhone_num());
		account_email = (TextView) findViewById(R.id.account_email);
		account_email.setText(MyApplication.userInfo.getEmail());
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	private void getData() {
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("yhid", MyApplication.userInfo
				.getYh_id()));
		// Both callback methods only build data and post messages; all view work is left to
		// mHandler.
		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_GetMemberList, reqParam,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String jsonData) {
						try {
							MemberBean memberBean = new MemberBean();
							List<MemberAuthBean> memberAuthList = new ArrayList<MemberAuthBean>();
							JSONObject jsonObject;
							jsonObject = new JSONObject(jsonData);
							// getString throws if a key is absent, which lands in the catch below
							// and sends what=2.
							memberBean.setYhid(jsonObject.getString("yhid"));
							memberBean.setIntegral(jsonObject
									.getString("integral"));
							JSONArray jsonArray = jsonObject
									.getJSONArray("auth");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject authObject = jsonArray.getJSONObject(i);
								// Only entries whose ZY_MC equals this exact string are kept; with
								// three auth entries of which one matches, the list holds one
								// item, and with none it is empty but still sent as what=1.
								if(authObject.getString("ZY_MC").equals("主管护师考试")){
									MemberAuthBean memberAuth = new MemberAuthBean();
									Profession_Bean profession = new Profession_Bean();
									profession.setZY_ID(authObject.getString("ZY_ID"));
									profession.setZY_MC(authObject.getString("ZY_MC"));
									memberAuth.setMemberAuthID(authObject
											.getString("memberAuthID"));
									memberAuth.setProfession(profession);
									memberAuth.setOpenTime(authObject
											.getString("openTime"));
									memberAuth.setOverTime(authObject
											.getString("overTime"));
									memberAuthList.add(memberAuth);
								}
							}
							memberBean.setMemberAuthList(memberAuthList);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = memberBean;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							// Any parse error leaves the existing list untouched; the handler only
							// dismisses the dialog.
							mHandler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						mHandler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * Created with the activity, so its messages are handled on the UI thread, where touching the
	 * ListView is allowed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what=1 rebuilds the adapter; what=2 falls through to the dialog dismissal.
			if (msg.what == 1) {
				MemberBean memberBean = (MemberBean) msg.obj;
				adapter = new MemberAdapter(memberBean.getMemberAuthList(),
						new WeakReference<>(Account.this));
				memberAuth_listview.setAdapter(adapter);
				// Must follow setAdapter because the sizing reads the adapter back from the
				// ListView.
				setListViewHeightBasedOnChildren(memberAuth_listview);
			}
			if (loadDialog != null)
				loadDialog.dismiss();
			super.handleMessage(msg);
		}
	};

	// 动态设置listview的高度
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated and measured with unspecified size specs, so its natural height is
		// summed.
		for (int i = 0; i < adapter.getCount(); i++) {
			// adapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the gaps between them: three rows of 120 px with a 2 px divider give 360 + 2 ×
		// 2 = 364 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		((ViewGroup.MarginLayoutParams) params).setMargins(2, 0, 2, 0);
		listView.setLayoutParams(params);
	}

	@Override
	protected void onRestart() {
		// Refetches the authorization list each time the activity returns from the stopped state.
		getData();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注销
		case R.id.btn_cancel:
			logout();
			break;
		// 返回
		case R.id.global_backLinear:
			// Clicks on the header's back view are routed here as well.
			finish();
			break;

		default:
			break;
		}
	}

	private void logout() {
		List<RequestParameter> reqParam = new ArrayList<RequestParameter>();
		reqParam.add(new RequestParameter("user.YHID",
				MyApplication.userInfo.getYh_id()));
		reqParam.add(new RequestParameter("user.ACCOUNT",
				MyApplication.userInfo.getAccount()));
		final AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_logout, reqParam, new RequestResultCallback() {
					@Override
					public void onSuccess(String jsonData) {
						try {
							SharedPrenfenceUtil sharePref = new SharedPrenfenceUtil(
									Account.this);
							// Stored values are committed, and userInfo and the auth type are
							// reset, before Login is started, so the next screen sees a logged-out
							// state.
							sharePref.putStringValue("0", "0");
							sharePref.commit();
							MyApplication.userInfo = null;
							GetAuth.authType = GetAuth.Auth.NO_LOGIN;
							startActivity(new Intent(Account.this,
									Login.class));
							// Finishing removes this screen so back navigation does not return to
							// a cleared account.
							Account.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception e) {
						// On failure nothing is cleared; the user stays signed in and on this
						// screen.
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
}
