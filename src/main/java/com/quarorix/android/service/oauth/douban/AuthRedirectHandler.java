package com.quarorix.android.service.oauth.douban;

import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.service.api.RequestCallback;

/**
 * Receives the authorization redirect and resumes the owning task with the returned code.
 */
final class AuthRedirectHandler extends RequestCallback {
    final DoubanLoginTask owner;
    
    AuthRedirectHandler(DoubanLoginTask doubanLoginTask, RequestParams requestParams,
            String url, String origin) {
        super(requestParams, url, origin);
        this.owner = doubanLoginTask;
    }

    @Override
    public final void onExtendedResponse(String url, String code, String extra) {
        // the code is only accepted while the task is still in its start state
        if (this.owner.state != DoubanLoginTask.STATE_START) {
            this.owner.unschedule();
        } else {
            // Moves the task to STATE_TOKEN; re-enqueueing then makes execute exchange the
            // code for a token.
            this.owner.state ++;

            this.owner.account.setVerifier(code);
            this.owner.getEngine().submit(this.owner);
        }
    }
}
