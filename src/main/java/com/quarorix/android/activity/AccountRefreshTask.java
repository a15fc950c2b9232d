/*
 * Starts an asynchronous refresh of the visitor info for an account screen, then clears that
 * screen's animations.
 */
package com.quarorix.android.activity;

import android.content.Context;

import com.quarorix.android.util.ActivityUtils;

final class AccountRefreshTask implements Runnable {

	final AccountActivity activity;

	AccountRefreshTask(final AccountActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ActivityUtils.refreshVisitorInfoAsync(this.activity);
		this.activity.clearAnimations();
	}
}
