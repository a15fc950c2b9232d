/*
 * Pages the find-friends list. When the last row comes into view and no refresh, running load or
 * end-of-list state blocks it, a FindFriendsLoadRunnable is posted to the list view.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class FindFriendsScrollListener implements AbsListView.OnScrollListener {

	final FindFriendsActivity activity;

	FindFriendsScrollListener(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	private void scheduleLoad(final long delay) {
		this.activity.listView.postDelayed(new FindFriendsLoadRunnable(this), delay);
	}

	public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// True when the last item is visible; for example, first 15 plus 5 visible equals 20 in
		// total. A pageOffset above 0 means a first page has loaded.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (!this.activity.listView.isRefreshing()) {
				if (this.activity.pageOffset > 0) {
					if (!this.activity.endReached) {
						if (!this.activity.loading) {
							// With the first row visible and the view itself scrolled, the load
							// waits 190 ms instead of starting at once.
							if (firstVisibleItem == 0 && this.activity.listView.getScrollY() != 0) {
								scheduleLoad(190L);
								return;
							}
							scheduleLoad(0L);
						}
					}
				}
			}
		}
	}

	/**
	 * The adapter learns about flings and is refreshed once scrolling settles.
	 */
	public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			this.activity.adapter.setScrolling(true);
		} else {
			this.activity.adapter.setScrolling(false);
			this.activity.adapter.notifyDataSetChanged();
		}
		// Shows the no-more footer on every scroll state change once the end has been reached.
		if (this.activity.loading) {
			this.activity.listView.showNoMoreFooter();
		}
	}
}
