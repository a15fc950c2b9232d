package com.quarorix.android.widget.pull2refresh;

final class ScrollViewRefreshListener implements RefreshCallback {

	final PullToRefreshScrollView refreshView;

	ScrollViewRefreshListener(PullToRefreshScrollView pulltorefreshscrollview) {
		refreshView = pulltorefreshscrollview;
	}

	@Override
	public final void onRefresh() {
		refreshView.onRefreshComplete();
	}

}
