/*
 * WebView client that keeps the post page in place. It claims every navigation by returning true
 * and hands any URL other than blogPageUrl to the fragment's openLink.
 */
package com.quarorix.android.widget.dashboard;

import android.webkit.WebView;

import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class PostWebViewClient extends WebViewClientWrapper {
    final PostDetailFragment fragment;

    PostWebViewClient(PostDetailFragment fragmentIn, WebViewEx webView) {
        super(webView);
        fragment = fragmentIn;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.equals(fragment.blogPageUrl)) {
            fragment.openLink(url, null);
        }

        return true;
    }
}
