/*
 * Shows one saved strategy article passed in through the intent extra "strategy", rendering its
 * title and body as HTML, and lets the user add it to or remove it from their collection. The
 * bean's SC_ID drives the state: "-1" means not collected, so only the collect button shows, while
 * any other value is the stored collection id and shows the cancel button instead. doCollect and
 * doUnCollect post to the server on the shared thread pool. Their callbacks report back through
 * mHandler with codes 55, 56 or 99, and the handler updates the bean and both buttons.
 */
package com.tormerex.activity.scj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.MyTagHandler;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCJ_MyStrategyDetails extends RootBaseFragmentActivity implements View.OnClickListener{
	
	/**文章标题*/
	private TextView bkgl_bt;
	
	/**内容*/
	private TextView scj_strategy_nr;
	
	/**收藏和取消收藏的layout*/
	private FrameLayout scj_shoucang,scj_quxiaoshoucang;
	
	private LoadingDialog loadDialog;
	
	/**
	 * Strategy shown on this screen; mHandler rewrites its SC_ID after each successful collect or
	 * uncollect, which keeps the visible button and the next request consistent.
	 */
	private BKGL_Bean bkgl_bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scj_mystrategy_details);
		setHeaderName("我的攻略", this);
		// Requires the launching intent to carry extras with a BKGL_Bean under "strategy"; without
		// extras getExtras() returns null and this line throws.
		bkgl_bean=(BKGL_Bean) getIntent().getExtras().get("strategy");
		loadDialog=new LoadingDialog(this);
		initUI();
		getData();
	}
	
	private void initUI() {
		bkgl_bt=(TextView) findViewById(R.id.bkgl_bt);
		// Html.fromHtml builds styled text from the stored HTML; ImageGetter loads img tags
		// through the file and memory caches, and MyTagHandler receives tags the framework does
		// not handle itself.
		bkgl_bt.setText(Html.fromHtml(bkgl_bean.getGL_BT(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
		// Without LinkMovementMethod the links in the rendered HTML would not respond to taps.
		bkgl_bt.setMovementMethod(LinkMovementMethod.getInstance());
		
		scj_strategy_nr=(TextView) findViewById(R.id.scj_strategy_nr);
		scj_strategy_nr.setText(Html.fromHtml(bkgl_bean.getGL_NR(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
		scj_strategy_nr.setMovementMethod(LinkMovementMethod.getInstance());
		
		scj_shoucang=(FrameLayout) findViewById(R.id.scj_shoucang);
		scj_shoucang.setOnClickListener(this);
		scj_quxiaoshoucang=(FrameLayout) findViewById(R.id.scj_quxiaoshoucang);
		scj_quxiaoshoucang.setOnClickListener(this);
		
		// "-1" is the not-collected marker, the same value mHandler case 56 writes back; SC_ID
		// must not be null here or equals throws.
		if(bkgl_bean.getSC_ID().equals("-1")){
			scj_shoucang.setVisibility(View.VISIBLE);
			scj_quxiaoshoucang.setVisibility(View.GONE);
		}else{
			scj_shoucang.setVisibility(View.GONE);
			scj_quxiaoshoucang.setVisibility(View.VISIBLE);
		}
	}

	private void getData() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void doCollect(){
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> list=new ArrayList<RequestParameter>();
		// The strategy, user and profession ids identify the new collection record;
		// MyApplication.userInfo must already be set.
		list.add(new RequestParameter("storageStrategy.STRATEGY_ID", bkgl_bean.getGL_ID()));
		list.add(new RequestParameter("storageStrategy.YH_ID", MyApplication.userInfo.getYh_id()));
		list.add(new RequestParameter("storageStrategy.ZY_ID", MyApplication.profession_id));
		
		AsyncHttpPost asyncHttpPost=new AsyncHttpPost(InterfaceUrl.URL_Collect, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					// A null or empty response leaves the dialog dismissed with no toast and no
					// state change.
					if(result!=null&&!"".equals(result)){
						JSONObject object=new JSONObject(result);
						boolean status=object.getBoolean("success");
						// Read before the status check, so a reply lacking this key ends in the
						// catch and code 99 whatever its success flag.
						String storageStrategtid= object.getString("storageStrategyid");
						if(status){
							Message message=new Message();
							message.what=55;
							// The new record id travels in msg.obj and becomes the bean's SC_ID in
							// case 55, which doUnCollect later sends as storageStrategy.ID.
							message.obj=storageStrategtid;
							mHandler.sendMessage(message);
						}else{
							mHandler.sendEmptyMessage(99);
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				loadDialog.dismiss();
				mHandler.sendEmptyMessage(99);
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	private void doUnCollect(){
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> list=new ArrayList<RequestParameter>();
		// Deletes by the collection record id, not the strategy id, so it depends on SC_ID having
		// come from the intent or from case 55.
		list.add(new RequestParameter("storageStrategy.ID", bkgl_bean.getSC_ID()));
		AsyncHttpPost asyncHttpPost=new AsyncHttpPost(InterfaceUrl.URL_UnCollect, list, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					if(result!=null&&!"".equals(result)){
						JSONObject object=new JSONObject(result);
						boolean status=object.getBoolean("success");
						if(status){
							Message message=new Message();
							message.what=56;
							mHandler.sendMessage(message);
						}else{
							mHandler.sendEmptyMessage(99);
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				loadDialog.dismiss();
				mHandler.sendEmptyMessage(99);
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_backLinear://返回按钮
			finish();
			break;
		case R.id.scj_shoucang://收藏操作
			doCollect();
			break;
		case R.id.scj_quxiaoshoucang://取消收藏操作
			doUnCollect();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created when the activity is built, so messages posted from the request callbacks are
	 * handled on the main thread, where views and toasts may be touched.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99://异常
				Toast.makeText(SCJ_MyStrategyDetails.this, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 55://收藏
				// Stores the server's record id so a later cancel can target it, then swaps the
				// buttons to the cancel state.
				bkgl_bean.setSC_ID(""+msg.obj);
				Toast.makeText(SCJ_MyStrategyDetails.this, "收藏成功", Toast.LENGTH_SHORT).show();
				scj_shoucang.setVisibility(View.GONE);
				scj_quxiaoshoucang.setVisibility(View.VISIBLE);
				break;
			case 56://取消收藏
				// Back to "-1", so the screen and a repeated collect behave as for an uncollected
				// strategy.
				bkgl_bean.setSC_ID("-1");
				Toast.makeText(SCJ_MyStrategyDetails.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				scj_shoucang.setVisibility(View.VISIBLE);
				scj_quxiaoshoucang.setVisibility(View.GONE);
				break;
			}
			
			super.handleMessage(msg);
		}
	};
}
