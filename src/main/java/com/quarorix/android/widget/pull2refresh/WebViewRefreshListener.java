/*
 * Refresh callback that keeps a reference to the web refresh view it was built with.
 */
package com.quarorix.android.widget.pull2refresh;

final class WebViewRefreshListener implements RefreshCallback {

	final PullToRefreshWebView refreshView;

	WebViewRefreshListener(PullToRefreshWebView pullToRefreshWebView) {
		refreshView = pullToRefreshWebView;
	}

	@Override
	public final void onRefresh() {

	}

}
