/*
 * Builds the home-page guide carousel. With a non-empty list, invalidate wraps each BKGL_Bean in a
 * SysMain_BKGL_linearlayout page under a local pager adapter; with null or empty, it fetches the
 * guide list for the current profession and user, then requests each guide's body separately. When
 * every body request has ended, successfully or not, finish stores the list in
 * MyApplication.sysmain_bkgl and, if the list is non-empty and the activity still exists,
 * broadcasts main_bkgl so receivers can rebuild the pages.
 */
package com.tormerex.activity.sysmain;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.slidingmenu.lib.SlidingMenu;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.bkgl.BKGL_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页攻略轮播：没有数据时从服务器取攻略（连同正文），存到 MyApplication.sysmain_bkgl 并发 main_bkgl 广播
 */
public class SysMain_Viewpager {
	private WeakReference<Activity> ctx;
	private ViewPager viewPager;
	private List<BKGL_Bean> bkgl_list;
	private int bodyCount;

	public View initialize(WeakReference<Activity> ctx, SlidingMenu menu, List<BKGL_Bean> list) {
		this.ctx = ctx;
		viewPager = new ViewPager(ctx.get());
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// With no data the pager is returned without an adapter; pages appear only when invalidate
		// is later given a non-empty list.
		invalidate(list);
		return viewPager;
	}

	public void invalidate(List<BKGL_Bean> list) {
		if (list == null || list.isEmpty()) {
			getData();
			return;
		}
		final List<View> views = new ArrayList<View>();
		for (BKGL_Bean bean : list) {
			views.add(new SysMain_BKGL_linearlayout(ctx.get(), bean));
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void getData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("zy_id", MyApplication.profession_id));
		// A null user sends an empty yh_id, so the list is still requested before login.
		parameters.add(new RequestParameter("yh_id", (MyApplication.userInfo == null) ? "" : MyApplication.userInfo.getYh_id()));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_BKGL_List, parameters, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					bkgl_list = new ArrayList<BKGL_Bean>();
					JSONArray array = new JSONObject(result).getJSONArray("strategyInfos");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						BKGL_Bean bean = new BKGL_Bean();
						bean.setGL_ID(item.getString("PS_ID"));
						bean.setGL_BT(item.getString("PS_BT"));
						bean.setGL_UPDATE_TIME(item.getString("PS_createTime"));
						bean.setGL_READ_COUNT(item.getString("PS_revertCount"));
						bean.setGL_AUTHOR(item.getString("PS_author"));
						bean.setSC_ID(item.getString("storStrategyId"));
						// Cover paths are prefixed with the image base URL; an empty PS_cover
						// leaves the cover unset.
						if (!item.getString("PS_cover").equals("")) {
							bean.setGL_cover(ApplicationGlobal.imgUrl + item.getString("PS_cover"));
						}
						bkgl_list.add(bean);
					}
					// Reset before the body requests start so bodyLoaded counts only the replies
					// of this fetch.
					bodyCount = 0;
					// With no guides no body request would ever finish, so finish runs directly;
					// it stores the empty list and skips the broadcast.
					if (bkgl_list.isEmpty()) {
						finish();
					}
					for (BKGL_Bean bean : bkgl_list) {
						getBody(bean);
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
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	// 攻略正文（SysMain_BKGL_Details 显示 GL_NR）
	private void getBody(final BKGL_Bean bean) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("gl_id", bean.getGL_ID()));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_BKGL_ZW, parameters, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// A body that fails to parse leaves GL_NR unset but still counts as loaded
					// below.
					bean.setGL_NR(new JSONObject(result).getString("ps_zw"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				bodyLoaded();
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				bodyLoaded();
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	/**
	 * Synchronized because replies from several body requests can arrive at once; e.g. with 3
	 * guides the third call raises bodyCount to 3 and triggers finish.
	 */
	private synchronized void bodyLoaded() {
		if (++bodyCount == bkgl_list.size()) {
			finish();
		}
	}

	private void finish() {
		MyApplication.sysmain_bkgl = bkgl_list;
		// The weak reference is cleared once the activity is gone; the list is still published to
		// MyApplication.
		if (!bkgl_list.isEmpty() && ctx.get() != null) {
			ctx.get().sendBroadcast(new Intent("main_bkgl"));
		}
	}
}
