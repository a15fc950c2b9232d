/*
 * Starts a QQ login by building the authorize url, attaching a callback for its redirect, and
 * publishing the params with status 2. The listener then opens the page, and the callback finishes
 * the flow.
 */
package com.quarorix.android.service.auth.login;

import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.transaction.Transaction;

/**
 * Publishes the QQ authorize page with status 2; QQAuthCallback publishes the token with status 5.
 */
final class QQLoginFlow extends Transaction {

	QQLoginFlow() {
		super(4096);
	}

	@Override
	public final void execute() {
		QQLoginManager manager = QQLoginManager.getInstance();
		RequestParams params = new RequestParams(3);
		// response_type=token asks QQ to return the token directly in the redirect, and client_id
		// is the consumer key.
		String url = manager.buildAuthUrl("/oauth2.0/authorize?response_type=token&display=mobile&client_id="
				+ manager.getConsumer().key + "&redirect_uri=" + CallbackUrls.QQ_CALLBACK_URL);
		// The callback is attached before publishing, so the listener that receives status 2 can
		// already route the redirect to it.
		params.setCallback(new QQAuthCallback(this, params, url, CallbackUrls.QQ_CALLBACK_URL));
		params.setStatusCode(2);
		sendResult(params);
	}
}
