/*
 * Stands in for com.slidingmenu.lib.SlidingMenu of jfeinstein10's SlidingMenu library (old package name), which no
 * registry serves. Only the members SysMain calls. A left-hand menu: attachToActivity moves the activity's content
 * into this layout, the menu (setMenu) lies behind it; showMenu, or a swipe to the right outside the ignored views,
 * slides the content aside to show the menu, and a touch on the content closes it again. The look-only settings
 * (shadow, fade, scroll scale, canvas transformer) are accepted and not drawn.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private FrameLayout behind;
	private FrameLayout above;
	private int behindWidth;
	private boolean menuShowing;
	private List<View> ignoredViews = new ArrayList<View>();
	private float downX, downY;
	private boolean downIgnored;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.setPadding(0, 0, Math.max(0, getResources().getDisplayMetrics().widthPixels - width), 0);
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	/** Moves the activity's content view into this menu's content layer. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			above.addView(child);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth);
		menuShowing = true;
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	private void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.GONE);
		menuShowing = false;
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downIgnored = isInIgnoredView(ev);
			return menuShowing && ev.getX() >= behindWidth;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!menuShowing && !downIgnored && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& dx > Math.abs(ev.getY() - downY)) {
				showMenu();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			onInterceptTouchEvent(ev);
		} else if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= behindWidth) {
			showContent();
		}
		return true;
	}
}
