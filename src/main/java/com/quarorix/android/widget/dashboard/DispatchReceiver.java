/*
 * Forwards each received broadcast, with its context and intent, to the dashboard fragment's
 * onFollowChanged, which does all of the handling.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DispatchReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    DispatchReceiver(BaseDashboardFragment baseDashboardFragment) {
        activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onFollowChanged(context, intent);
    }
}
