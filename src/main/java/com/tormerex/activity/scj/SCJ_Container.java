/*
 * Shows four favourites tabs as fragments in one content frame and switches between them when a
 * footer item is tapped. onCreate puts the topic fragment in the frame and fills fragMap with null
 * entries for the other three tags. footerClick recolours the footer, then either creates and adds
 * a missing fragment or shows a hidden one, and hideOtherFragment hides every other created
 * fragment. Footer view tags must equal the map keys.
 */
package com.tormerex.activity.scj;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.base.RootBaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：这个类用来选择显示我的题目，我的笔记，我的策略，我的错题的界面
 * 
 * 把这几个类使用Fragment实现,定义一个fragMap Map<String,Fragment>来保存每个fragment，
 * 如果Map中的fragment为null，则实例化，如果不为null则判断是否隐藏 大致过程如下：
 * 
 * 1.首先添加我的题目的fragment到容器中. 2.点击我的笔记后，更新底部状态图标 3.判断我的笔记fragment是否为空，如果为空则实例化，再把它隐藏的fragment显示。
 * 4.判断我的题目fragment是否显示，如果没有隐藏则隐藏。
 * 
 */

public class SCJ_Container extends RootBaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Keyed by footer tag; a null value means that tab's fragment has not been created yet.
	 */
	private Map<String, Fragment> fragMap = new HashMap<String, Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scj_frame);
		setHeaderName("收藏夹", this);

		SCJ_MyTopic myTopicFragment = new SCJ_MyTopic();
		fragMap.put("myTopic", myTopicFragment);
		// Registering the keys up front lets hideOtherFragment visit every tab, and the null
		// values make footerClick build these fragments on first tap.
		fragMap.put("myNote", null);
		fragMap.put("myStrategy", null);
		fragMap.put("errorTopic", null);

		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		fTransaction.replace(R.id.content_frame, myTopicFragment);
		fTransaction.commit();

	}

	/**
	 * 表示fragment变换
	 * 
	 * @param view
	 */
	public void footerClick(View view) {
		String tag = (String) view.getTag();

		changeFooterIconState(view);

		// If the tapped tab is already visible, neither branch runs, so only the footer icons
		// change.
		Fragment frag = fragMap.get(tag);
		// Other fragments are hidden before the new one is added, so only the new one ends up
		// visible.
		if (frag == null) {
			// 初始化对应fragment类
			frag = initFragmentByTag(tag);
			// 为fragment赋值
			fragMap.put(tag, frag);
			// 隐藏其他显示的Fragment
			hideOtherFragment(tag);

			FragmentTransaction fTransaction = getSupportFragmentManager()
					.beginTransaction();
			fTransaction.add(R.id.content_frame, frag);
			fTransaction.commit();
		} else if (frag.isHidden()) {
			FragmentTransaction fTransaction = getSupportFragmentManager()
					.beginTransaction();
			fTransaction.show(frag);
			fTransaction.commit();

			hideOtherFragment(tag);
		}
	}

	private void changeFooterIconState(View view) {
		// Expects the tapped view's parent to be a LinearLayout whose children are all tagged
		// FrameLayouts with a TextView as first child.
		LinearLayout parent = (LinearLayout) (view.getParent());
		for (int i = 0; i < parent.getChildCount(); i++) {
			FrameLayout frameLayout = (FrameLayout) parent.getChildAt(i);
			String curTag = frameLayout.getTag().toString();
			if (parent.getChildAt(i).getTag().equals(view.getTag())) {
				// Drawables are looked up by name: tag "myNote" gives scj_mynote_h when selected
				// and scj_mynote otherwise.
				frameLayout.setBackgroundColor(Color.WHITE);
				((TextView) frameLayout.getChildAt(0))
						.setBackgroundResource(getResources().getIdentifier(
								getPackageName() + ":drawable/" + "scj_"
										+ curTag.toLowerCase() + "_h", null,
								null));
			} else {
				frameLayout.setBackgroundColor(getResources().getColor(
						R.color.ededed));
				((TextView) frameLayout.getChildAt(0))
						.setBackgroundResource(getResources().getIdentifier(
								getPackageName() + ":drawable/" + "scj_"
										+ curTag.toLowerCase(), null, null));
			}
		}

	}

	/**
	 * Returns null for a tag that matches none of the four keys.
	 */
	private Fragment initFragmentByTag(String tag) {
		Fragment fragment = null;
		if ("myTopic".equals(tag)) {
			fragment = new SCJ_MyTopic();
		} else if ("myNote".equals(tag)) {
			fragment = new SCJ_MyNote();
		} else if ("myStrategy".equals(tag)) {
			fragment = new SCJ_MyStrategy();
		} else if ("errorTopic".equals(tag)) {
			fragment = new SCJ_ErrorTopic();
		}
		return fragment;
	}

	// 隐藏
	private void hideOtherFragment(String tag) {
		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		// All hides go into one transaction, committed once even when nothing was hidden.
		for (String key : fragMap.keySet()) {
			if (!key.equals(tag)) {
				Fragment frag = fragMap.get(key);
				if (frag != null && !frag.isHidden()) {
					fTransaction.hide(frag);
				}
			}
		}
		// 提交一次
		fTransaction.commit();
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
