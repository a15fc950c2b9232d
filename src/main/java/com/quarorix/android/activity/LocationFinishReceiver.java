/*
 * Finishes LocationActivity on any broadcast it receives; the intent is not read, so which
 * broadcasts close the screen depends on how the receiver is registered.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationFinishReceiver extends BroadcastReceiver {
    final LocationActivity activity;

    LocationFinishReceiver(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
