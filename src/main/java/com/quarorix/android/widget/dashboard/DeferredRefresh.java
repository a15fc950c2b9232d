/*
 * Runnable that, when run, calls showRefreshing on the SubscribeTagFragment it was built with.
 */
package com.quarorix.android.widget.dashboard;

final class DeferredRefresh implements Runnable {
	final SubscribeTagFragment host;

	DeferredRefresh(final SubscribeTagFragment host) {
		this.host = host;
	}

	@Override
	public final void run() {
		this.host.showRefreshing();
	}
}
