/*
 * Broadcast receiver that turns the dashboard adapter back on with setEnabled(true) each time it
 * fires. It is the counterpart of DisableAdapterReceiver and ignores the intent's extras.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EnableAdapterReceiver extends BroadcastReceiver {

    final BaseDashboardActivity activity;

    EnableAdapterReceiver(BaseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.adapter.setEnabled(true);
    }
}
