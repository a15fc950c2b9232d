/*
 * A singleton QQ login client. login runs a new QQLoginFlow through the client's execute with the
 * given listener, and cancel detaches and unschedules the latest flow. Authorize urls are rooted
 * at the QQ graph host.
 */
package com.quarorix.android.service.auth.login;

import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.transaction.TransactionListener;

/**
 * QQ登录：打开授权页，把回调带回的令牌交给监听器。同一时间只有一个登录。
 */
public final class QQLoginManager extends OAuthClient {
	private static final String BASE_URL = "https://graph.qq.com";
	private static QQLoginManager instance;
	/**
	 * Only the most recent flow is kept, so cancel affects the last login started.
	 */
	private QQLoginFlow flow;

	public QQLoginManager() {
		super("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	public static QQLoginManager getInstance() {
		if (instance == null) {
			instance = new QQLoginManager();
		}
		return instance;
	}

	@Override
	public final String buildAuthUrl(String path) {
		return BASE_URL + path;
	}

	public final int login(TransactionListener listener) {
		// Each call replaces the stored flow, and cancel can no longer reach an earlier login.
		flow = new QQLoginFlow();
		return execute(flow, listener);
	}

	/**
	 * A cancelled login publishes nothing more: its listener is dropped.
	 */
	public final void cancel() {
		if (flow != null) {
			flow.setListener(null);
			flow.unschedule();
		}
	}
}
