package com.quarorix.android.service.weibo;

import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.transaction.Transaction;

/**
 * 网易微博绑定流程：打开授权页，收到回调后把授权结果交给监听器。
 * step 1 publishes the authorize page and moves to 2; AuthCallback moves 2 to 3 with the
 * verifier and resubmits; step 3 publishes the account with status 5.
 */
final class AuthFlow
		extends Transaction
{

	int step = 1;
	String requestToken;

	AuthFlow()
	{
		super(4096);
	}

	@Override
	public final void execute()
	{
		RequestParams params = new RequestParams(2);
		if (step == 1) {
			step++;
			String url = MicroblogApi.getInstance().buildAuthUrl("/oauth/authenticate?oauth_consumer_key="
					+ MicroblogApi.getInstance().getConsumer().key + "&oauth_callback="
					+ CallbackUrls.CALLBACK_SCHEME_URL);
			params.setCallback(new AuthCallback(this, params, url, CallbackUrls.CALLBACK_SCHEME_URL));
			params.setStatusCode(2);
			sendResult(params);
		} else if (step == 3) {
			params.setAccessToken(requestToken);
			params.setStatusCode(5);
			sendResult(params);
			unschedule();
		}
	}
}
