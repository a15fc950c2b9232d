package com.quarorix.android.service.weibo;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

final class AuthCallback
		extends RequestCallback
{

	final AuthFlow flow;

	AuthCallback(AuthFlow authflow, RequestParams requestparams, String s,
	                    String s1)
	{
		super(requestparams, s, s1);
		flow = authflow;
	}

	@Override
	public final void onResponse(String value, String value1)
	{
		if (flow.step != 2) {
			flow.unschedule();
		} else {
			flow.step++;
			flow.requestToken = value;
			flow.getEngine().submit(flow);
		}
	}
}
