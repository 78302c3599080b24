/*
 * Shows a renewal order (profession, price, month count, account) and takes payment through one of
 * three checkboxes that behave as a radio group. Pressing pay posts either an order request whose
 * reply feeds the Alipay flow, or a prepay request whose reply feeds a WeChat PayReq. Network
 * callbacks never start payment themselves; they post message 338 or 339 to mHandler, which runs
 * the payment step on the main thread. rechargeBean is the shared state: it arrives in the intent
 * and is filled with server reply fields before each handler step reads them.
 */
package com.tormerex.activity.hyzx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.alipay.Result;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.recharge.RechargeBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.SharedPrenfenceUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 续费界面
 */

public class Recharge_Pay extends RechargeFragmentActivity implements
		View.OnClickListener {

	private TextView recharge_pay_professionName, recharge_pay_price,
			recharge_pay_monthCount, recharge_pay_account,recharge_notime;
	private LinearLayout recharge_pay_isNoTime;
	private Button recharge_pay_payBtn;
	
	private CheckBox recharge_pay_zfb_client, recharge_pay_zfb_web,
			recharge_pay_wx_client;

	/**
	 * Written only by handler message 3.
	 */
	private String outTradeNo;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	/**
	 * Read by initUI for display and by both requests, then filled by the request callbacks with
	 * order number, notify URL or WeChat prepay fields.
	 */
	private RechargeBean rechargeBean;

	private LoadingDialog loadingDialog;
	SharedPrenfenceUtil sp;
	/**
	 * Registered in weiXinPay before the prepay request is sent and removed after its first
	 * result, so each WeChat payment attempt registers it afresh.
	 */
	private BroadcastReceiver wxPayReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 1, so it counts as a failure; only 0 means success.
			int errCode = intent.getIntExtra("wxErrCode", 1);
			if (errCode == 0) {
				setPaySuccess();
			} else {
				Toast.makeText(Recharge_Pay.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
			}
			unregisterReceiver(wxPayReciver);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_pay);
		setHeaderName("支付中心", this);
		loadingDialog = new LoadingDialog(this);
		sp = new SharedPrenfenceUtil(this);
		// The intent must carry extras holding a RechargeBean under "rechargeBean", because initUI
		// dereferences it immediately.
		rechargeBean = (RechargeBean) getIntent().getExtras().get(
				"rechargeBean");
		initUI();
		getData();
	}

	private void initUI() {
		recharge_pay_isNoTime=(LinearLayout)findViewById(R.id.recharge_pay_isNoTime);
		recharge_notime=(TextView)findViewById(R.id.recharge_notime);
		recharge_pay_zfb_client = (CheckBox) findViewById(R.id.recharge_pay_zfb_client);
		recharge_pay_zfb_client.setOnClickListener(this);
		recharge_pay_zfb_web = (CheckBox) findViewById(R.id.recharge_pay_zfb_web);
		recharge_pay_zfb_web.setOnClickListener(this);
		recharge_pay_wx_client = (CheckBox) findViewById(R.id.recharge_pay_wx_client);
		recharge_pay_wx_client.setOnClickListener(this);

		recharge_pay_professionName = (TextView) findViewById(R.id.recharge_pay_professionName);
		recharge_pay_professionName.setText(MyApplication.profession_name);
		recharge_pay_price = (TextView) findViewById(R.id.recharge_pay_price);
		recharge_pay_price.setText(rechargeBean.getPrice());
		recharge_pay_monthCount = (TextView) findViewById(R.id.recharge_pay_monthCount);
		recharge_pay_monthCount.setText(rechargeBean.getMonthCount());
		recharge_pay_account = (TextView) findViewById(R.id.recharge_pay_account);
		// An empty platform shows the account field; any other platform shows the username
		// instead.
		if (MyApplication.userInfo.getPlatform().equals("")) {
			recharge_pay_account.setText(MyApplication.userInfo.getAccount());

		} else {
			recharge_pay_account.setText(MyApplication.userInfo.getUsername());
		}
		recharge_pay_payBtn = (Button) findViewById(R.id.recharge_pay_payBtn);
		recharge_pay_payBtn.setOnClickListener(this);

 		// A month count of "0" hides the months row and shows the no-time text in its place.
 		if(rechargeBean.getMonthCount().equals("0"))
		{
			recharge_pay_isNoTime.setVisibility(View.GONE);
			recharge_notime.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear:
			finish();
			break;
		case R.id.recharge_pay_payBtn:
			getOrder();
			break;
		// Each click forces the clicked box checked and the other two unchecked, so clicking an
		// already checked box leaves it checked rather than clearing it.
		case R.id.recharge_pay_zfb_web:
			recharge_pay_zfb_web.setChecked(true);
			recharge_pay_zfb_client.setChecked(false);
			recharge_pay_wx_client.setChecked(false);
			break;
		case R.id.recharge_pay_zfb_client:
			recharge_pay_zfb_client.setChecked(true);
			recharge_pay_zfb_web.setChecked(false);
			recharge_pay_wx_client.setChecked(false);
			break;
		case R.id.recharge_pay_wx_client:
			recharge_pay_zfb_web.setChecked(false);
			recharge_pay_zfb_client.setChecked(false);
			recharge_pay_wx_client.setChecked(true);
			break;
		}
	}

	private void getOrder() {
		// Only the WeChat box selects WeChat; every other state, including no box checked, takes
		// the order request and then the Alipay flow.
		if (recharge_pay_wx_client.isChecked()) {
			weiXinPay();
		} else {
			AsyncHttpPost httpPost = null;
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("order.yh_id",
					MyApplication.userInfo.getYh_id()));
			params.add(new RequestParameter("order.count", rechargeBean
					.getMonthCount()));
			params.add(new RequestParameter("order.amount", rechargeBean
					.getPrice()));
			params.add(new RequestParameter("order.zy_id", rechargeBean
					.getProfessionID()));
			httpPost = new AsyncHttpPost(InterfaceUrl.URL_Pay_getOrder, params,
					new RequestResultCallback() {

						@Override
						public void onSuccess(String jsonStr) {
							try {
								// A null or empty reply is dropped silently; a reply missing "num"
								// or "callbackUrl" throws, is logged, and no payment starts.
								if (jsonStr != null && !"".equals(jsonStr)) {
									JSONObject jsonObject = new JSONObject(
											jsonStr);
									rechargeBean.setOrderNum(jsonObject
											.getString("num"));
									// The notify URL is the servlet base with the returned path
									// appended as is, so base "B" and callback "cb" give "Bcb"
									// with no separator added.
									rechargeBean
											.setNotifyUrl(ApplicationGlobal.ServletUrl
													+ jsonObject
															.getString("callbackUrl"));
									// 下单成功，发起支付宝支付
									Message msg = new Message();
									msg.what = 338;
									mHandler.sendMessage(msg);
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
			// The request runs on the shared pool and is also recorded in the BaseRequest list.
			DefaultThreadPool.getInstance().execute(httpPost);
			BaseRequest.getBaseRequests().add(httpPost);
		}
	}

	private void weiXinPay() {
		// 注册广播，用来接收支付成功或是失败返回的数据
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wxpay.broadcast");
		// The receiver must be in place before payment starts so the "com.wxpay.broadcast" result
		// is not missed.
		registerReceiver(wxPayReciver, filter);
		// 从预支付界面去数据
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", MyApplication.userInfo
				.getYh_id()));
		params.add(new RequestParameter("count", rechargeBean.getMonthCount()));
		// The price is parsed as a whole number and multiplied by 100, so "30" is sent as "3000";
		// a price such as "29.9" makes Integer.valueOf throw before any request is sent.
		params.add(new RequestParameter("amount", String
				.valueOf((Integer.valueOf(rechargeBean.getPrice()) * 100))));
		params.add(new RequestParameter("zy_id", rechargeBean.getProfessionID()));
		params.add(new RequestParameter("platform", "10"));
		params.add(new RequestParameter("appid", "WX_APP_ID_PLACEHOLDER"));
		params.add(new RequestParameter("description", rechargeBean
				.getSubject()));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_Pay_WX, params,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						try {
							if (jsonStr != null && !"".equals(jsonStr)) {
								JSONObject jsonObject = new JSONObject(jsonStr);

								// All seven keys must be present; a missing one throws, is logged,
								// and message 339 is never sent.
								rechargeBean.setPackagename(jsonObject
										.getString("package"));
								rechargeBean.setPartnerid(jsonObject
										.getString("partnerid"));
								rechargeBean.setAppid(jsonObject
										.getString("appid"));
								rechargeBean.setNoncestr(jsonObject
										.getString("noncestr"));
								rechargeBean.setTimestamp(jsonObject
										.getString("timestamp"));
								rechargeBean.setPrepayid(jsonObject
										.getString("prepayid"));
								rechargeBean
										.setSign(jsonObject.getString("sign"));

								// 预支付信息已取得，发起微信支付
								Message msg = new Message();
								msg.what = 339;
								mHandler.sendMessage(msg);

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
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

	/**
	 * Shows the success text, then on a background thread broadcasts "refresh_auth", waits 2
	 * seconds so the text stays visible, dismisses it, broadcasts "paySuccess2LoadMore" and closes
	 * the activities tracked by PaySuccessExitActivity.
	 */
	private void setPaySuccess() {
		
		loadingDialog.setText("恭喜您成为星河课堂的付费用户，我们将用我们的真诚和努力，为您提供更好的服务。");
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		// The 2-second sleep runs off the main thread so the UI is not blocked while the message
		// is shown.
		new Thread() {

			@Override
			public void run() {
				try {
					sendBroadcast(new Intent("refresh_auth")); // 刷新权限广播
					sleep(2000);
					loadingDialog.dismiss();
					sendBroadcast(new Intent("paySuccess2LoadMore"));
					PaySuccessExitActivity.getInstance().finishAllActivity();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void getData() {
	}

	String code = "service='mobile.securitypay.pay'"
			+ "&partner='PARTNER_ID_PLACEHOLDER'"
			+ "&_input_charset='utf-8'"
			+ "&sign_type='RSA'"
			+ "&sign='"
			+ "PRIVATE_KEY_PLACEHOLDER"
			+ "'&notify_url='http%3A%2F%2Fnotify.msp.hk%2Fnotify.htm'"
			+ "&out_trade_no='0819145412-6177'"
			+ "&subject='《暗黑破坏神3:凯恩之书》'"
			+ "&payment_type='1'"
			+ "&seller_id='seller@mail.example'"
			+ "&total_fee='0.01'"
			+ "&body='暴雪唯一官方授权中文版!玩家必藏!附赠暗黑精致手绘地图!绝不仅仅是一本暗黑的故事或画册，而是一个栩栩如生的游戏再现。是游戏玩家珍藏的首选。'"
			+ "&it_b_pay='30m'" + "&show_url='m.alipay.com'";

	/**
	 * Runs on the main thread; 1 and 2 carry a payment result string, 3 stores a trade number, 4
	 * completes success, 338 and 339 start Alipay and WeChat payment, and any other value,
	 * including 5 from paySuccess, is ignored.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("rawtypes")
		public void handleMessage(Message msg) {
			System.out.println("返回结果-》" + msg.obj);
			// The Result is built from msg.obj before the switch, for every message type.
			Result resultObj = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
			case 2:
				String resultCodes[] = resultObj.parseResult();
				// Only a first result code of "9000" counts as success and closes this screen; any
				// other code shows the result text and keeps the screen open.
				if ("9000".equals(resultCodes[0])) {
					Toast.makeText(Recharge_Pay.this, "支付成功拉！！！",
							Toast.LENGTH_SHORT).show();
					finish();

				} else {
					Toast.makeText(Recharge_Pay.this, resultObj.getResult(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				outTradeNo = msg.obj.toString();
				break;
			case 4:
				setPaySuccess();
				break;
			case 338:

				new Recharge_Alipay(rechargeBean, Recharge_Pay.this, mHandler)
						.doPay();
				break;
			case 339:
				// The app is registered with the SDK before checking installation and sending the
				// request.
				api = WXAPIFactory.createWXAPI(Recharge_Pay.this, null);
				api.registerApp("WX_APP_ID_PLACEHOLDER");
				if (api.isWXAppInstalled()) {
					PayReq req = new PayReq();
					// Every PayReq field is copied from the values the prepay reply stored in
					// rechargeBean.
					req.appId = rechargeBean.getAppid();
					req.partnerId = rechargeBean.getPartnerid();
					req.prepayId = rechargeBean.getPrepayid();
					req.nonceStr = rechargeBean.getNoncestr();
					req.timeStamp = rechargeBean.getTimestamp();
					req.packageValue = rechargeBean.getPackagename();
					req.sign = rechargeBean.getSign();
					api.sendReq(req);

				} else {
					// When WeChat is not installed no request is sent, and the receiver registered
					// in weiXinPay stays registered.
					Toast.makeText(
							Recharge_Pay.this,
							getResources().getString(
									R.string.share_weixin_toast),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posts the order number to the upload service; a true "success" sends message 4, which leads
	 * to setPaySuccess, while false sends message 5.
	 */
	private void paySuccess(String orderNum) {
		AsyncHttpPost httpPost = null;
		List<RequestParameter> params = new ArrayList<RequestParameter>();

		params.add(new RequestParameter("orderNum", orderNum));
		httpPost = new AsyncHttpPost(InterfaceUrl.URL_PayForUploadService,
				params, new RequestResultCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						try {
							if (jsonStr != null && !"".equals(jsonStr)) {
								JSONObject jsonObject = new JSONObject(jsonStr);
								boolean flag = jsonObject.getBoolean("success");
								if (flag) {
									Message msg = new Message();
									msg.what = 4;
									mHandler.sendMessage(msg);
								} else {

									Message msg = new Message();
									msg.what = 5;
									mHandler.sendMessage(msg);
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
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}

}
