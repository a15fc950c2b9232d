package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that can be pulled down from the top of its page; the refresh ends when a page has
 * loaded in full.
 */
public class PullToRefreshWebView extends PullToRefreshBase {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(new WebViewRefreshListener(this));
		((WebView) refreshableView).setWebChromeClient(new InternalWebChromeClient(this));
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}

	@Override
	protected final boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		WebView webView = (WebView) refreshableView;
		return webView.getScrollY() >= (int) Math.floor(webView.getContentHeight() * webView.getScale())
				- webView.getHeight();
	}
}
