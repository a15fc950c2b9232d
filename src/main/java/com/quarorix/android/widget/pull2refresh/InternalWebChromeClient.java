/*
 * Ends the owning web view's refresh once page load progress reaches 100; every lower progress
 * value is ignored.
 */
package com.quarorix.android.widget.pull2refresh;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class InternalWebChromeClient extends WebChromeClient {

	final PullToRefreshWebView refreshView;

	InternalWebChromeClient(PullToRefreshWebView pullToRefreshWebView) {
		super();
		refreshView = pullToRefreshWebView;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100)
			refreshView.onRefreshComplete();
	}

}
