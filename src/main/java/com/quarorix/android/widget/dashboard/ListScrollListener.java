/*
 * Drives paging for SelectionFragment2's list. When the last row is visible and the fragment's
 * flags allow it, it starts a SelectionInfoLoader at the fragment's current offset. While
 * scrollLock is set, it schedules a ScrollUnlockRunnable one second later.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.widget.AbsListView;

final class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
	final SelectionFragment2 fragment;

	ListScrollListener(SelectionFragment2 selectionFragment2) {
		super();
		fragment = selectionFragment2;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 15 rows, a last visible position of 14 triggers a load. The offset > 0
		// check stops this firing before the first page has arrived, and the loading check blocks
		// a second request while one is running.
		if (absListView.getLastVisiblePosition() == -1 + absListView.getCount()
				&& fragment.hasMore && !fragment.scrollLock
				&& fragment.offset > 0 && !fragment.loading) {
			fragment.listView.setLoadingMore(true);
			fragment.loading = true;
			(new SelectionInfoLoader(fragment, fragment.offset))
					.execute();
		}
		if (!fragment.hasMore)
			fragment.listView.hideLoadingMore();
		else if (fragment.scrollLock) {
			fragment.listView.setLoadingMore(false);
		}
		// Each onScroll call made while locked posts another unlock, and each of them only clears
		// the flag.
		if (fragment.scrollLock) {
			(new Handler()).postDelayed(new ScrollUnlockRunnable(this), 1000L);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Visible rows are refreshed once flinging stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			fragment.adapter.setScrolling(true);
		} else {
			fragment.adapter.setScrolling(false);
			fragment.refreshVisibleItems();
		}
	}
}
