/*
 * Refresh callback for a scroll view that completes the owner's refresh at once, inside onRefresh
 * itself.
 */
package com.quarorix.android.widget.pull2refresh;

final class ScrollViewRefreshListener implements RefreshCallback {

	final PullToRefreshScrollView refreshView;

	ScrollViewRefreshListener(PullToRefreshScrollView pullToRefreshScrollView) {
		refreshView = pullToRefreshScrollView;
	}

	@Override
	public final void onRefresh() {
		refreshView.onRefreshComplete();
	}

}
