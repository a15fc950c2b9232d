/*
 * Runnable that sets the loading view held by the given WebViewUtils to GONE, so it takes no
 * layout space.
 */
package com.quarorix.android.util;

import android.view.View;

final class HideLoadingViewRunnable implements Runnable {
	HideLoadingViewRunnable(WebViewUtils param) {
		utils = param;
	}

	@Override
	public final void run() {
		utils.loadingView.setVisibility(View.GONE);
	}

	private final WebViewUtils utils;
}
