package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class CommentWriteListener implements View.OnClickListener {

    final CommentListActivity activity;
    final boolean isLoggedIn;

    CommentWriteListener(CommentListActivity activity, boolean isLoggedIn) {
        this.activity = activity;
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Checks run in order: flag, then permission, then opening the composer.
     */
    public final void onClick(View v) {
        if (isLoggedIn)
            this.activity.loginDialog.showDialog();
        else if (!this.activity.canComment)
            ActivityUtils.sendToastBroadcast(this.activity, "对不起，你没有权限发表评论。", false);
        else
            this.activity.startCommentActivity(this.activity.postId, this.activity.blogId, 0L, this.activity.hasSyncCmt, "", "");

    }
}
