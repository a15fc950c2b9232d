package com.quarorix.android.activity;

import android.view.View;
import android.widget.TextView;

final class CommentClearListener implements View.OnClickListener {

    final CommentActivity activity;
    final TextView counter;

    CommentClearListener(CommentActivity paramCommentActivity, TextView paramTextView) {
        this.activity = paramCommentActivity;
        this.counter = paramTextView;
    }

    public final void onClick(View paramView) {
        this.activity.commentEdit.setText("");
        // Must match the 200 limit in CommentTextWatcher.
        this.counter.setText("200");
    }
}
