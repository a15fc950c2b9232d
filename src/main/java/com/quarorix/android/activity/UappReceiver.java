/*
 * Broadcast receiver for the uapp screen that reads a UappEventType from the "type" extra. On
 * UAPP_CREATED it passes the "blogid" extra to the adapter's onUappCreated.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UappReceiver extends BroadcastReceiver {
    final UappActivity activity;

    UappReceiver(UappActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        UappEventType eventType = (UappEventType) intent.getSerializableExtra("type");
        // A missing "type" extra gives null, and a switch on null throws NullPointerException.
        switch (eventType) {
            case UAPP_CREATED:
                // Without a blogid extra the adapter receives -1.
                long blogId = intent.getLongExtra("blogid", -1);
                this.activity.adapter.onUappCreated(blogId);
                return;
            case FOLLOW_UAPP_COUNT:
                intent.getIntExtra("count", 0);
                return;
            default:
        }
    }
}
