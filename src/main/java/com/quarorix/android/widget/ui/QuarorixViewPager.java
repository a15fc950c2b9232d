/*
 * Wraps ViewPager so swipe paging can be switched off; while it is off, both touch hooks return
 * false without reaching the pager's own handling.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched off; setCurrentItem still pages.
 */
public class QuarorixViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public QuarorixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && skips super entirely while disabled, so no drag starts and children keep the
		// touches.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
