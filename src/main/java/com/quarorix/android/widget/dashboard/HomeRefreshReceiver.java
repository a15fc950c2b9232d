package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that handles home tab refresh events.
 * Delegates to the DashboardFragment to trigger a pull-to-refresh.
 */
final class HomeRefreshReceiver extends BroadcastReceiver {
    final DashboardFragment dashboard;

    HomeRefreshReceiver(DashboardFragment dashboard) {
        super();
        this.dashboard = dashboard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (dashboard.listView != null) {
            dashboard.handler.post(new HomeRefreshRunnable(this, intent));
        }
    }
}
