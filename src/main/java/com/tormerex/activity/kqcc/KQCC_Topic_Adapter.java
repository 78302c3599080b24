/*
 * Supplies a ViewPager with pages from a list of prebuilt views, where each view is the page's own
 * key. A topic list is kept alongside the views but is never read here.
 */
package com.tormerex.activity.kqcc;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

/**
 * 考前冲刺_Topic_Adapter
 */
public class KQCC_Topic_Adapter extends PagerAdapter{
	
	/**
	 * Index-aligned with topicList; the page count and every page lookup use only this list.
	 */
	public List<View> mListViews;
	List<TopicGroupBean> topicList;

	public KQCC_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
		this.mListViews = mListViews;
		this.topicList = topicList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}
	
	/**
	 * Appends to both lists together so their indexes stay aligned.
	 */
	public void addItem(View view, TopicGroupBean topic){
		mListViews.add(view);
		topicList.add(topic);
	}
 
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);
		// Returning the view as the page key lets isViewFromObject match pages by plain reference
		// equality.
		return mListViews.get(position);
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
		// No pager state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
