/*
 * Shows the adapter's login popup on the UI thread for RecommendClickListener.
 */
package com.quarorix.android.widget;

final class ShareRefreshRunnable implements Runnable {
	final RecommendClickListener callListener;
	
	ShareRefreshRunnable(RecommendClickListener listener) {
		callListener = listener;
	}
	
	@Override
	public void run() {
		callListener.adapter.loginPopup.show();
	}
}
