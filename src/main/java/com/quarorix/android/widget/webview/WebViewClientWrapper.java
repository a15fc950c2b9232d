package com.quarorix.android.widget.webview;

import android.webkit.WebViewClient;

/**
 * Base of the app's web view clients, each made for one WebViewEx.
 */
public class WebViewClientWrapper extends WebViewClient {

	protected final WebViewEx webView;

	public WebViewClientWrapper(WebViewEx webView) {
		this.webView = webView;
	}
}
