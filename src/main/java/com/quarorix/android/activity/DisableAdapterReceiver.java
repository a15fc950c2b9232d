/*
 * Broadcast receiver that turns off the dashboard adapter with setEnabled(false). It reads nothing
 * from the intent, and EnableAdapterReceiver does the matching re-enable.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DisableAdapterReceiver extends BroadcastReceiver {

    final BaseDashboardActivity activity;

    DisableAdapterReceiver(BaseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.adapter.setEnabled(false);
    }
}
