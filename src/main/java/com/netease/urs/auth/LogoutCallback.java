/*
 * Finishes a logout. The cached token is deleted whatever the reply, then code 200 calls
 * onLogoutSuccess and any other code calls onLogoutFailed with the code and body.
 */
package com.netease.urs.auth;

import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.request.Result;
import com.netease.urs.request.ResultCallback;
import com.netease.urs.util.LocalStore;

final class LogoutCallback implements ResultCallback {

    private URSAuth auth;

    private final OnURSLogoutListener listener;

    LogoutCallback(URSAuth auth, OnURSLogoutListener listener) {
        this.auth = auth;
        this.listener = listener;
    }

    @Override
    public final void onResult(Result result) {

        // Deleting first means a failed or timed-out request also leaves no cached token.
        LocalStore.deleteToken();

        if (result.getCode() == 200) {

            if (this.listener != null) {
                this.listener.onLogoutSuccess();
            }
        } else if (this.listener != null) {

            this.listener.onLogoutFailed(result.getCode(), result.getBody());
        }
    }
}
