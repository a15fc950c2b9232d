/*
 * Result handler for the QQ login request that acts on the status code. Status 2 loads the
 * returned authorization URL in the web view, and 5 returns the token and expiry to the caller and
 * finishes. Any other code shows the login page. onResult toasts the result's message and
 * finishes.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.service.api.ResultDispatcher;
import com.quarorix.android.util.ActivityUtils;

final class QQLoginCallback extends ResultDispatcher {
    final QQLoginActivity qqLoginActivity;

    QQLoginCallback(QQLoginActivity qqLoginActivity) {
        this.qqLoginActivity = qqLoginActivity;
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast requires the dispatcher to deliver RequestParams; any other type throws
        // ClassCastException.
        this.qqLoginActivity.loginResult = (RequestParams) response;
        if (this.qqLoginActivity.loginResult.getStatusCode() == 2) {
            this.qqLoginActivity.showLoginPage(true, true);
            this.qqLoginActivity.authInfo = this.qqLoginActivity.loginResult.getCallback();
            // Without callback info there is no URL to load, so the activity just finishes.
            if (this.qqLoginActivity.authInfo == null) {
                this.qqLoginActivity.finish();
                return;
            } else {
                this.qqLoginActivity.webView.loadUrl(this.qqLoginActivity.authInfo.url);
                return;
            }
        }
        if (this.qqLoginActivity.loginResult.getStatusCode() == 5) {
            Intent intent = new Intent();
            intent.putExtra("accesstoken", this.qqLoginActivity.loginResult.getAccessToken());
            intent.putExtra("expire", this.qqLoginActivity.loginResult.getExpiresIn());
            this.qqLoginActivity.loginDone = true;
            // The caller reads the "accesstoken" and "expire" extras.
            this.qqLoginActivity.setResult(Activity.RESULT_OK, intent);
            this.qqLoginActivity.finish();
            return;
        }
        this.qqLoginActivity.showLoginPage(true, false);
    }

    @Override
    public final void onResult(ApiResult result) {
        // Any ApiResult delivered here ends the login with a toast of its message.
        ActivityUtils.sendToastBroadcast(this.qqLoginActivity, result.message, false);
        this.qqLoginActivity.finish();
    }
}
