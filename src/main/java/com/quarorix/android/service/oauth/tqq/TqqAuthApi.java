/*
 * Lazily built shared OAuth client that joins request paths onto the API base and starts the bind
 * flow for a listener.
 */
package com.quarorix.android.service.oauth.tqq;

import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.service.api.ResultDispatcher;

/**
 * 腾讯微博客户端：绑定（TqqAuthFlow）所用的令牌与地址
 */
public final class TqqAuthApi extends OAuthClient {
	/**
	 * Read once when the class loads, so setting quarorix.tqqApiUrl later has no effect.
	 */
	private static final String BASE_URL = System.getProperty("quarorix.tqqApiUrl", "https://open.t.qq.com");
	private static TqqAuthApi instance;

	public TqqAuthApi() {
		super("YOUR_TQQ_APP_KEY", "YOUR_TQQ_APP_SECRET");
	}

	public static TqqAuthApi getInstance() {
		if (instance == null) {
			instance = new TqqAuthApi();
		}
		return instance;
	}

	@Override
	public final String buildAuthUrl(String path) {
		return BASE_URL + path;
	}

	public final int send(ResultDispatcher listener) {
		return execute(new TqqAuthFlow(), listener);
	}
}
