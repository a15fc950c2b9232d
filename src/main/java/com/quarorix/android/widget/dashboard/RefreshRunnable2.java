/*
 * Calls refresh on the recommended tag fragment, which sets its list to refreshing.
 */
package com.quarorix.android.widget.dashboard;

final class RefreshRunnable2 implements Runnable {
	final RecommendTagFragment owner;

	RefreshRunnable2(RecommendTagFragment recommendTagFragment) {
		owner = recommendTagFragment;
	}

	@Override
	public final void run() {
		owner.refresh();
	}
}
