/*
 * Broadcast receiver that, for intents without the fromExplore extra, shows the watermark progress
 * on the dashboard's UI thread through FileReceiverRunnable.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DashboardFileReceiver extends BroadcastReceiver {
	final DashboardActivity activity;

	DashboardFileReceiver(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Intents carrying fromExplore are ignored here, whatever its value.
		if (!intent.hasExtra("fromExplore")) {
			this.activity
					.runOnUiThread(new FileReceiverRunnable(this, intent));
		}
	}
}
