/*
 * Pager adapter over a fixed list of prebuilt page views: each view is its own page key, added to
 * the pager when the pager needs it and removed when the pager drops it.
 */
package com.tormerex.activity.bkgl;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 攻略列表分页适配器，每页是一个BKGL_List_pager的界面
 */
public class BKGL_ListViewAdapter extends PagerAdapter {
	// 界面列表
	private List<View> mListViews;

	public BKGL_ListViewAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity comparison is enough
		// to match them.
		return view == object;
	}
}
