/*
 * Feeds a ViewPager its pages from a list of views, with a list of topic groups kept alongside.
 * The pager adds a page's view when it is instantiated and removes it when destroyed, and each
 * view serves as its own page key.
 */
package com.tormerex.activity.zjlx;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

// Adapter类
public class ZJLX_OverTopic_Adapter extends PagerAdapter {

	public List<View> mListViews;
	List<TopicGroupBean> topicList;

	public ZJLX_OverTopic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {

		this.mListViews = mListViews;// 构造方法，参数是我们的页卡
		this.topicList = topicList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(mListViews.get(position));//删除页卡
	}

	/**
	 * Appends to both lists together so their indexes stay aligned; getCount reads only the view
	 * list.
	 */
	public void addItem(View view, TopicGroupBean topicGroupBean) {

		mListViews.add(view);
		topicList.add(topicGroupBean);
	}

	@Override
	public int getCount() {

		return mListViews.size();//返回页卡的数量
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(mListViews.get(position), 0);//添加页卡
		// The returned view is the page key that isViewFromObject compares by reference.
		return mListViews.get(position);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {

		// Nothing is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
