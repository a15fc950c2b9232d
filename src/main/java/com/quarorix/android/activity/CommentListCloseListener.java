package com.quarorix.android.activity;

import android.view.View;

final class CommentListCloseListener implements View.OnClickListener {

    final CommentListActivity activity;

    CommentListCloseListener(CommentListActivity paramCommentListActivity) {
        this.activity = paramCommentListActivity;
    }

    public final void onClick(View paramView) {
        // clearPrevPage runs before finish, as in CommentCloseListener.
        this.activity.clearPrevPage();
        this.activity.finish();
    }
}
