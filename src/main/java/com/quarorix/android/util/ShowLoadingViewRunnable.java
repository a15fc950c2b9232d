/*
 * Runnable that makes the loading view held by the given WebViewUtils visible again.
 */
package com.quarorix.android.util;

import android.view.View;

final class ShowLoadingViewRunnable implements Runnable {
	ShowLoadingViewRunnable(WebViewUtils param) {
		utils = param;
	}

	/**
	 * 功能：设置加载页面可见
	 */
	@Override
	public final void run() {
		utils.loadingView.setVisibility(View.VISIBLE);
	}

	private final WebViewUtils utils;
}
