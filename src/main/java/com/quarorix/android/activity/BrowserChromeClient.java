/*
 * Chrome client for the browser activity's web view. It replaces JavaScript alert and confirm
 * dialogs with the app's own toast and action dialog, and it raises web storage quotas when asked.
 * A confirm is answered only through the ConfirmDeleteClickListener that is given its JsResult.
 */
package com.quarorix.android.activity;

import android.webkit.JsResult;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.webview.WebViewChromeClient;
import com.quarorix.android.widget.webview.WebViewEx;

final class BrowserChromeClient extends WebViewChromeClient {

	final QuarorixBrowerActivity activity;
	
	BrowserChromeClient(QuarorixBrowerActivity activity, WebViewEx webViewEx) {
		super(webViewEx);
		this.activity = activity;
	}

	@Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		ActivityUtils.sendToastBroadcast(activity, message, false);
		result.confirm();
        return true;
    }
    
    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    	if (message != null) {
    		message.contains("评论");
    	}
		// The page's confirm stays pending until the single 删除 item is tapped.
		ActionDialog dialog = new ActionDialog(activity);
        dialog.addItem("删除", new ConfirmDeleteClickListener(this, dialog, result));
        dialog.showDialog();
        return true;
    }

    @Override
    public final void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the space asked for, e.g. 1 MB needed gives a 2 MB quota.
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize,
            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(estimatedSize * 2);
    }
    
}
