package com.quarorix.android.widget.webview;

import android.webkit.WebChromeClient;

/**
 * Base of the app's chrome clients, each made for one WebViewEx.
 */
public class WebViewChromeClient extends WebChromeClient {

	protected final WebViewEx webView;

	public WebViewChromeClient(WebViewEx webView) {
		this.webView = webView;
	}
}
