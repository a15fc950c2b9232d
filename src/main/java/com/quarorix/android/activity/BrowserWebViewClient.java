/*
 * Web view client for the browser activity. Once a page finishes, it makes the web view visible
 * and loads the activity's url through its web view helper.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.webkit.WebView;

import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class BrowserWebViewClient extends WebViewClientWrapper {

	final QuarorixBrowerActivity activity;
	
	BrowserWebViewClient(QuarorixBrowerActivity activity, WebViewEx webViewEx) {
		super(webViewEx);
		this.activity = activity;
	}

	@Override
    public final void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    };
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url); 
        activity.webView.setVisibility(View.VISIBLE);
        activity.webViewUtils.loadUrl(activity.url);
        if(activity.webView == null){
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning true means the WebView never navigates by itself when a link is followed.
    	return true;
    };
    
}
