/*
 * WebView client for the registration page; it keeps the activity and passes every URL loading
 * decision straight to WebViewClientWrapper without changing the result.
 */
package com.quarorix.android.activity;

import android.webkit.WebView;

import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class RegisterUrsWebViewClient extends WebViewClientWrapper {
	final RegisterURSActivity activity;

	RegisterUrsWebViewClient(RegisterURSActivity activity, final WebViewEx webView) {
		super(webView);
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView webView, final String url){
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
