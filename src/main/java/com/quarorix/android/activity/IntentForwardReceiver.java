/*
 * Broadcast receiver that passes each received intent unchanged to the dashboard activity's
 * attachSnapshot method; all handling of its extras happens there.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentForwardReceiver extends BroadcastReceiver {

    final BaseDashboardActivity activity;

    IntentForwardReceiver(BaseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.attachSnapshot(intent);
    }
}
