/*
 * Drives an AuthFlow from a request response. At step 2 it advances the flow with the returned
 * token. At any other step it stops the flow.
 */
package com.quarorix.android.service.weibo;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

final class AuthCallback
		extends RequestCallback
{

	final AuthFlow flow;

	AuthCallback(AuthFlow authFlow, RequestParams params, String url,
	                    String redirectUrl)
	{
		super(params, url, redirectUrl);
		flow = authFlow;
	}

	@Override
	public final void onResponse(String token, String secret)
	{
		if (flow.step != 2) {
			flow.unschedule();
		} else {
			// The step and token are set before submit, so the resubmitted flow sees both.
			flow.step++;
			flow.requestToken = token;
			flow.getEngine().submit(flow);
		}
	}
}
