package com.quarorix.android.service.oauth.tqq;

import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.HttpRequestTask;
import com.quarorix.android.service.api.RequestParams;

import java.util.Hashtable;

/**
 * 腾讯微博绑定流程：打开授权页，用回调带回的授权码换取令牌。
 * step 1 publishes the authorize page and moves to 2; TqqAuthCallback moves 2 to 3 with the
 * code and resubmits; step 3 asks for the token and publishes the account with status 5.
 */
final class TqqAuthFlow extends HttpRequestTask {
	int step = 1;
	String code;

	TqqAuthFlow() {
		super(4096);
	}

	@Override
	public final void execute() {
		TqqAuthApi api = TqqAuthApi.getInstance();
		if (step == 1) {
			step = 2;
			RequestParams params = new RequestParams(6);
			String url = api.buildAuthUrl("/cgi-bin/oauth2/authorize?client_id=" + api.getConsumer().key
					+ "&response_type=code&redirect_uri=" + CallbackUrls.TQQ_CALLBACK_URL);
			params.setCallback(new TqqAuthCallback(this, params, url, CallbackUrls.TQQ_CALLBACK_URL));
			params.setStatusCode(2);
			sendResult(params);
		} else if (step == 3) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("client_id", api.getConsumer().key);
			params.put("client_secret", api.getConsumer().secret);
			params.put("redirect_uri", CallbackUrls.TQQ_CALLBACK_URL);
			params.put("grant_type", "authorization_code");
			params.put("code", code);
			execute(api.createRequest("GET", api.buildAuthUrl("/cgi-bin/oauth2/access_token"), params));
		}
	}

	/**
	 * The reply is "name=value" pairs joined by "&". The openid travels in the refresh token slot,
	 * which the bind screen sends as "openid", and the name in the token secret slot, sent as
	 * "screenname".
	 */
	@Override
	public final void onRequestSuccess(String response) {
		RequestParams account = new RequestParams(6);
		for (String pair : response.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				String name = pair.substring(0, index);
				String value = pair.substring(index + 1);
				if ("access_token".equals(name)) {
					account.setAccessToken(value);
				} else if ("expires_in".equals(name)) {
					account.setExpiresIn(value);
				} else if ("openid".equals(name)) {
					account.setRefreshToken(value);
				} else if ("name".equals(name)) {
					account.setTokenSecret(value);
				}
			}
		}
		if (account.getAccessToken() == null) {
			dispatchResult(-1, null);
		} else {
			account.setStatusCode(5);
			sendResult(account);
			unschedule();
		}
	}

	@Override
	public final void onRequestError(int status, String response) {
		dispatchResult(status, null);
	}
}
