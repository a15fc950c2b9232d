/*
 * Reacts to the write-comment button on the comment list. A login prompt takes priority, then a
 * permission check, and only then is a top-level comment editor opened.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class CommentWriteListener implements View.OnClickListener {

    final CommentListActivity activity;
    final boolean recTagPosts;

    CommentWriteListener(CommentListActivity activity, boolean recTagPosts) {
        this.activity = activity;
        this.recTagPosts = recTagPosts;
    }

    public final void onClick(View v) {
        // The flag is fixed when the listener is built, so the login dialog is shown whether or
        // not the visitor could otherwise comment.
        if (recTagPosts)
            this.activity.loginDialog.showDialog();
        else if (!this.activity.canComment)
            ActivityUtils.sendToastBroadcast(this.activity, "对不起，你没有权限发表评论。", false);
        else
            this.activity.startCommentActivity(this.activity.postId, this.activity.blogId, 0L, this.activity.hasSyncCmt, "", "");

    }
}
