/*
 * Pager adapter whose pages are the views in a caller-supplied list, kept index-aligned with a
 * list of notes. Each view is added to the ViewPager when its page is created, removed when it is
 * destroyed, and serves as its own page key.
 */
package com.tormerex.activity.scj;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormerex.activity.scj.bean.SCJ_NoteBean;

import java.util.List;

public class SCJ_MyNote_Adapter extends PagerAdapter {
	// 界面列表
	public List<View> mListViews;
	/**
	 * The note for page i sits at index i; addItem appends to both lists so they stay aligned.
	 */
	List<SCJ_NoteBean> noteList;

	public SCJ_MyNote_Adapter(List<View> mListViews, List<SCJ_NoteBean> noteList) {
		this.mListViews = mListViews; 
		this.noteList = noteList;//构造函数
	}

	@Override
	public void destroyItem(View container, int position, Object object) {// 销毁position位置的界面
		((ViewPager) container).removeView(mListViews.get(position));
	}

	public void addItem(View view, SCJ_NoteBean note) {// 添加一个界面及其笔记
		mListViews.add(view);
		noteList.add(note);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {// 获得当前界面数
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {// 初始化position位置的界面
		((ViewPager) container).addView(mListViews.get(position), 0);
		// Returning the view itself lets isViewFromObject match pages by identity.
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) { // 判断是否由对象生成界面
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
