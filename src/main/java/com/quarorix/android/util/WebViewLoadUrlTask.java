/*
 * Captures a URL at construction and loads it into utils.webView each time it runs.
 */
package com.quarorix.android.util;

final class WebViewLoadUrlTask implements Runnable {
	WebViewLoadUrlTask(WebViewUtils param, String url) {
		utils = param;
		this.url = url;
	}

	@Override
	public final void run() {
		utils.webView.loadUrl(url);
	}

	private final WebViewUtils utils;
	private final String url;
}
