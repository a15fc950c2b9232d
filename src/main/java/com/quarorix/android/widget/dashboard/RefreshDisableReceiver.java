/*
 * Disables the dashboard adapter on any broadcast it receives by calling setEnabled(false);
 * RefreshEnableReceiver is the counterpart that turns it back on.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshDisableReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    RefreshDisableReceiver(BaseDashboardFragment baseDashboardFragment) {
        this.activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.adapter.setEnabled(false);
    }
}
