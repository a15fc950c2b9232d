/*
 * Tells the tag adapter when the list is flinging. When the scroll state changes to anything else,
 * it clears the flag and refreshes the visible items.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class ScrollListener2 implements android.widget.AbsListView.OnScrollListener {
	final RecommendTagFragment owner;

	ScrollListener2(RecommendTagFragment recommendTagFragment) {
		owner = recommendTagFragment;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView,int scrollState) {
		// Touch scrolling and idle both take the else branch, so only a fling suppresses the
		// refresh.
		if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING)
			owner.adapter.setScrolling(true);
		else {
			owner.adapter.setScrolling(false);
			owner.refreshVisibleItems();
		}
	}
}
