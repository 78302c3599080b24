/*
 * Pager adapter for note pages, holding parallel lists of page views and the notes behind them;
 * addItem appends to both so index i in one matches index i in the other. Pages are keyed by their
 * own view, and the saved-state and update callbacks do nothing.
 */
package com.tormerex.activity.fxbj;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.bean.fxbj.FXBJ_Note_Bean;

import java.util.List;

public class FXBJ_Note_Adapter extends PagerAdapter {
	// 界面列表
	public List<View> mListViews;
	List<FXBJ_Note_Bean> noteList;

	public FXBJ_Note_Adapter(List<View> mListViews, List<FXBJ_Note_Bean> noteList) {
		this.mListViews = mListViews;
		this.noteList = noteList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {// 销毁position位置的界面
		((ViewPager) container).removeView(mListViews.get(position));
	}

	public void addItem(View view, FXBJ_Note_Bean note) {// 添加一个界面及其笔记
		// The pager learns of the new page only after notifyDataSetChanged, which addItem does not
		// call.
		mListViews.add(view);
		noteList.add(note);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {// 初始化position位置的界面
		((ViewPager) container).addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is saved along with the pager's.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
