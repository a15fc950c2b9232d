package com.quarorix.android.service.oauth.tqq;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

/**
 * Receives the authorization code from the redirect and resumes the flow with it.
 */
final class TqqAuthCallback extends RequestCallback {
	final TqqAuthFlow flow;

	TqqAuthCallback(TqqAuthFlow flow, RequestParams params, String url, String redirectUrl) {
		super(params, url, redirectUrl);
		this.flow = flow;
	}

	@Override
	public final void onResponse(String token, String code) {
		// Only a flow waiting at step 2 takes the code; any other step ends it.
		if (flow.step != 2) {
			flow.unschedule();
		} else {
			flow.step = 3;
			flow.code = code;
			flow.getEngine().submit(flow);
		}
	}
}
