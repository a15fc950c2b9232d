/*
 * Broadcast receiver that passes every upload progress intent to the dashboard's handler, where
 * UploadProgressRunnable applies it to the adapter.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DashboardUploadReceiver extends BroadcastReceiver {
	final DashboardActivity activity;

	DashboardUploadReceiver(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.handler.post(new UploadProgressRunnable(this, intent));
	}
}
