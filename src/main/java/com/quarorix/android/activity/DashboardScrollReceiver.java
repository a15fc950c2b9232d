/*
 * Broadcast receiver that, once the dashboard list exists, posts a ScrollRunnable to the
 * activity's handler to start or stop refreshing.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DashboardScrollReceiver extends BroadcastReceiver {
	final DashboardActivity activity;

	DashboardScrollReceiver(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the list view is created are dropped.
		if (this.activity.listView != null) {
			this.activity.handler.post(new ScrollRunnable(this, intent));
		}
	}
}
