/*
 * Receives broadcasts for the camera screen. A broadcast carrying the photo-post flag copies its
 * queue id into the screen's intent and, if one exists, into the capture fragment's temporary save
 * path. Otherwise, a broadcast whose action is the post activity's name finishes the screen.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PostReceiver extends BroadcastReceiver {

    final CamcorderActivity activity;

    PostReceiver(CamcorderActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra is checked before the action, so a broadcast with the flag never finishes the
        // activity, whatever its action.
        if (intent.hasExtra("fromPhotoPost")) {
            this.activity.getIntent().putExtra("fromPhotoPost", true);
            this.activity.getIntent().putExtra("queueId", intent.getStringExtra("queueId"));
            // The capture fragment may not exist yet; the queue id stored in the intent above
            // still records it in that case.
            if (this.activity.captureFragment != null)
                this.activity.captureFragment.setTempSavePath(intent.getStringExtra("queueId"));
        } else if (action.equals("com.quarorix.android.activity.PostActivity")) {
            this.activity.finish();
        }
    }
}
