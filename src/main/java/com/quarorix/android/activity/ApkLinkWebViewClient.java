/*
 * Intercepts link navigation in the app's browser web view. Only URLs ending in ".apk" are handed
 * to ActivityUtils.openUrlSimple, and nothing is loaded inside the view itself.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class ApkLinkWebViewClient extends WebViewClientWrapper {
	final UappBrowerActivity activity;
	ApkLinkWebViewClient(UappBrowerActivity browserActivity, WebViewEx view) {
		super(view);
		activity = browserActivity;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            ActivityUtils.openUrlSimple(activity, url);
        }
        // Returning true for every URL, including empty and non-APK ones, tells WebView not to
        // load the page itself.
        return true;
    }
}
