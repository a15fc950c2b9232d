package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that handles upload progress updates.
 * Dispatches progress callbacks to the DashboardFragment's adapter on the main thread.
 */
final class UploadProgressReceiver extends BroadcastReceiver {
    final DashboardFragment dashboard;

    UploadProgressReceiver(DashboardFragment dashboard) {
        super();
        this.dashboard = dashboard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        dashboard.handler.post(new UploadProgressRunnable(this, intent));
    }
}
