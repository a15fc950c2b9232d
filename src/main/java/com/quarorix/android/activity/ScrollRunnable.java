/*
 * Switches the dashboard's refreshing state on, or off when the broadcast sets onlyscroll to true.
 */
package com.quarorix.android.activity;

import android.content.Intent;

final class ScrollRunnable implements Runnable {
	final DashboardScrollReceiver receiver;
	final Intent intent;

	ScrollRunnable(DashboardScrollReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		// Defaults to false, so an intent without the extra starts refreshing.
		boolean only2scroll = this.intent.getBooleanExtra("onlyscroll", false);
		this.receiver.activity.setRefreshing(!only2scroll);
	}
}
