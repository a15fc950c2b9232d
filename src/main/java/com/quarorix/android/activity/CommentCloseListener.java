package com.quarorix.android.activity;

import android.view.View;

final class CommentCloseListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentCloseListener(CommentActivity paramCommentActivity) {
        this.activity = paramCommentActivity;
    }

    public final void onClick(View paramView) {
        // clearPrevPage runs before finish.
        this.activity.clearPrevPage();
        this.activity.finish();
    }
}
