/*
 * Shows a fixed failure toast on the UI thread after CommentPoster hits a JSON error while
 * posting.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class CommentFailRunnable implements Runnable {

    final CommentPoster poster;

    CommentFailRunnable(CommentPoster poster) {
        this.poster = poster;
    }

    public final void run() {
        ActivityUtils.sendToastBroadcast(this.poster.activity, "发表评论异常", false);
    }
}
