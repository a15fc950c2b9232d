/*
 * Carries a server error message from the posting thread to the UI thread, where it is shown as a
 * non-persistent toast broadcast.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class CommentErrorRunnable implements Runnable {

    final CommentPoster poster;
    final String message;

    CommentErrorRunnable(CommentPoster poster, String message) {
        this.poster = poster;
        this.message = message;
    }

    public final void run() {
        ActivityUtils.sendToastBroadcast(this.poster.activity, this.message, false);
    }
}
