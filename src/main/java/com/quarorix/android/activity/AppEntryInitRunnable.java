/*
 * Runnable that, when run, starts ActivityUtils.refreshVisitorInfoAsync for the entry activity it
 * was given and does nothing else.
 */
package com.quarorix.android.activity;

import android.content.Context;

import com.quarorix.android.util.ActivityUtils;

final class AppEntryInitRunnable implements Runnable {
    final AppEntryActivity activity;

    AppEntryInitRunnable(AppEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityUtils.refreshVisitorInfoAsync(this.activity);
    }
}
