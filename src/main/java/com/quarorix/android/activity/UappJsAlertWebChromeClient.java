/*
 * Replaces JavaScript alert dialogs in the app's browser with a toast broadcast of the alert
 * message.
 */
package com.quarorix.android.activity;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.webview.WebViewChromeClient;
import com.quarorix.android.widget.webview.WebViewEx;

final class UappJsAlertWebChromeClient extends WebViewChromeClient {
	final UappBrowerActivity activity;
	UappJsAlertWebChromeClient(UappBrowerActivity uappBrowerActivity, WebViewEx view) {
		super(view);
		activity = uappBrowerActivity;
	}
	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ActivityUtils.sendToastBroadcast(activity, message, false);
        // Confirming the result and returning true marks the alert as handled. The page script
        // then continues and no system dialog appears.
        result.confirm();
        return true;
    }
}
