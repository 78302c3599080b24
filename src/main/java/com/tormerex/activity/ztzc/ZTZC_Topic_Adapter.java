/*
 * Pages through a prebuilt list of views, kept alongside a parallel list of question groups.
 * instantiateItem adds the page's view to the pager and returns that same view as the page key, so
 * isViewFromObject only needs an identity check. destroyItem removes the view again.
 */
package com.tormerex.activity.ztzc;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

/**
 * 自定义适配器 在 ztzc_topic 中使用
 * 
 * @category Adapter
 *
 */
public class ZTZC_Topic_Adapter extends PagerAdapter {

	// 界面列表
	public List<View> mListViews;

	List<TopicGroupBean> topicList;

	public ZTZC_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
		this.mListViews = mListViews;
		this.topicList = topicList;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(mListViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	/**
	 * 添加内容
	 * 
	 * @param view
	 * @param topicGroupBean
	 */
	public void addItem(View view, TopicGroupBean topicGroupBean) {
		// Keeps the view and group lists parallel. As with any PagerAdapter, the pager only sees
		// the new page after notifyDataSetChanged.
		mListViews.add(view);
		topicList.add(topicGroupBean);
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(mListViews.get(arg1), 0);
		return mListViews.get(arg1);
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
		// No state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
