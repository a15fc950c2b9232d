package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for watermark share events.
 * Forwards the event to the dashboard via a Handler runnable,
 * unless the event originated from the explore tab.
 */
final class PublishReceiver extends BroadcastReceiver {
    final DashboardFragment dashboard;

    PublishReceiver(DashboardFragment dashboard) {
        super();
        this.dashboard = dashboard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!intent.hasExtra("fromExplore")) {
            dashboard.handler.post(new PublishRunnable(this, intent));
        }
    }
}
