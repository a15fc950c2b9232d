package com.quarorix.android.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, inflated from layouts; its clients are WebViewClientWrapper and
 * WebViewChromeClient.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
