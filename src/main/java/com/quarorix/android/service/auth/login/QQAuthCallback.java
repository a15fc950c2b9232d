/*
 * Completes a QQ login. When the authorize redirect yields a token, the callback adds the token
 * and its lifetime to the same RequestParams and publishes them through the flow.
 */
package com.quarorix.android.service.auth.login;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

/**
 * Receives the token from the redirect and publishes it with status 5.
 */
final class QQAuthCallback extends RequestCallback {
	final QQLoginFlow flow;
	final RequestParams params;

	QQAuthCallback(QQLoginFlow flow, RequestParams params, String url, String redirectUrl) {
		super(params, url, redirectUrl);
		this.flow = flow;
		this.params = params;
	}

	@Override
	public final void onExtendedResponse(String accessToken, String uid, String expiresIn) {
		params.setAccessToken(accessToken);
		params.setExpiresIn(expiresIn);
		// Status 5 lets the listener tell this result apart from the earlier status-2 publish of
		// the same params.
		params.setStatusCode(5);
		flow.sendResult(params);
	}
}
