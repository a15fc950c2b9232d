/*
 * Cancels the notification for AllMessageActivity through ActivityUtils.cancelNotification.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class RefreshRunnable implements Runnable {

    final AllMessageActivity activity;

    RefreshRunnable(AllMessageActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        ActivityUtils.cancelNotification(activity);
    }
}
