/*
 * Scroll listener for the subscribed-tag list that tells the host's adapter when the list is
 * flinging.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
	final SubscribeTagFragment host;

	ScrollStateListener(final SubscribeTagFragment host) {
		this.host = host;
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Any state other than a fling, idle or touch scroll, clears the adapter's scrolling flag
		// and redraws the rows on screen through refreshVisibleItems.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			this.host.adapter.setScrolling(true);
		} else {
			this.host.adapter.setScrolling(false);
			this.host.refreshVisibleItems();
		}
	}
}
