/*
 * Scroll listener that forwards scroll events to the dashboard adapter and starts loading the next
 * page once the last row is visible. firstLoad serves as an in-flight flag set here before the
 * load task starts. Comparing loadingState with pageIndex decides whether any pages remain.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class DashboardScrollListener implements AbsListView.OnScrollListener {
	final DashboardActivity activity;

	DashboardScrollListener(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.adapter.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
		// For example, with 25 rows and rows 18 to 24 visible, 18 plus 7 equals 25, so the end has
		// been reached.
		boolean atEnd = (visibleItemCount > 0)
				&& (firstVisibleItem + visibleItemCount == totalItemCount);

		// firstLoad is set before the task runs so that later scroll events do not start a second
		// load.
		if ((atEnd) && (!this.activity.firstLoad)
				&& (this.activity.loadingState < this.activity.pageIndex)) {
			this.activity.listView.setLoadingMore(true);
			this.activity.firstLoad = true;
			new DashboardLoadTask(this.activity, (byte) 0)
					.execute(new Integer[] { Integer
							.valueOf(this.activity.loadingState) });
		}
		// Checked on every scroll event, so the no-more marker appears once loadingState reaches
		// pageIndex.
		if (this.activity.loadingState >= this.activity.pageIndex) {
			this.activity.listView.showNoMore();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 2 is AbsListView's fling state, and only a fling is passed to the adapter. Any other
		// state ends scrolling and clears the previous-page tip.
		if (scrollState == 2) {
			this.activity.adapter.setScrolling(true);

			this.activity.adapter.onScrollStateChanged(view, scrollState);
		} else {
			this.activity.adapter.setScrolling(false);
			this.activity.clearPrevPage();
		}
	}
}
