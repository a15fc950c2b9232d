/*
 * Wraps a ScrollView built from the same attributes. The base class asks the two ready checks
 * whether a pull may begin: at the top, or at the bottom when pulling up.
 */
package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled down from its top; by itself a refresh ends at once.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(new ScrollViewRefreshListener(this));
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected final boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		ScrollView scrollView = (ScrollView) refreshableView;
		View child = scrollView.getChildAt(0);
		// Example: a 1500 px child in a 600 px view is at its end from scrollY 900. With no child
		// the view always counts as ready.
		return child == null
				|| scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}
}
