/*
 * Background task that calls the edit activity's publishVideo, posted by MinDurationClickListener
 * once the range passes the 2000 ms check.
 */
package com.quarorix.android.activity;

final class PublishRunnable implements Runnable {
    final MinDurationClickListener parent;

    PublishRunnable(MinDurationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.publishVideo();
    }
}
