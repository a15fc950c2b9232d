/*
 * Web view client for the QQ login page. It catches navigation to the activity's redirect URL and
 * calls showLoginPage on the activity when pages finish loading or fail.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;

import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class QQLoginWebViewClient extends WebViewClientWrapper {
    final QQLoginActivity qqLoginActivity;

    public QQLoginWebViewClient(QQLoginActivity qqLoginActivity, WebViewEx webViewEx) {
        super(webViewEx);
        this.qqLoginActivity = qqLoginActivity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap icon) {
        Log.v("QQLoginActivity", "MblogClient onPageStarted url: " + url);
        // A URL starting with authInfo.redirectUrl goes to handleCallbackUrl and is replaced by
        // locally built HTML, and the superclass is not called. authInfo must already be set or
        // this line throws.
        if (url.startsWith(this.qqLoginActivity.authInfo.redirectUrl)) {
            this.qqLoginActivity.showLoginPage(true, false);
            this.qqLoginActivity.handleCallbackUrl(url);
            view.loadDataWithBaseURL(null, QQLoginActivity.buildErrorHtml(""), "text/html", "UTF-8", null);
            return;
        }
        super.onPageStarted(view, url, icon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.qqLoginActivity.showLoginPage(false, true);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.qqLoginActivity.showLoginPage(false, true);
    }
}
