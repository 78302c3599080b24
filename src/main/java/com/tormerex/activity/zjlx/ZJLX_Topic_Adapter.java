/*
 * Pages a ViewPager through views built in advance, using each view itself as its page key, so
 * isViewFromObject is an identity check. A parallel TopicGroupBean list is kept alongside, but the
 * page count comes from the views alone.
 */
package com.tormerex.activity.zjlx;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

public class ZJLX_Topic_Adapter extends PagerAdapter {

    public List<View> mListViews;
    List<TopicGroupBean> topicList;

    public ZJLX_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
        this.mListViews = mListViews;
        this.topicList = topicList;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    /**
     * Appends to both lists, which are the caller's own; the pager only shows the new page after
     * notifyDataSetChanged.
     */
    public void addItem(View view, TopicGroupBean topic) {
        mListViews.add(view);
        topicList.add(topic);
    }

    @Override
    public void finishUpdate(View container) {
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
        return view == (object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
