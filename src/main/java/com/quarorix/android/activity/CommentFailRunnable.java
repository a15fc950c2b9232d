package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

/**
 * Shows a fixed failure toast when the comment response can't be parsed.
 */
final class CommentFailRunnable implements Runnable {

    final CommentPoster poster;

    CommentFailRunnable(CommentPoster paramCommentPoster) {
        this.poster = paramCommentPoster;
    }

    public final void run() {
        ActivityUtils.sendToastBroadcast(this.poster.activity, "发表评论异常", false);
    }
}
