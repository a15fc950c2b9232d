/*
 * Resets the comment editor: the text is emptied and the remaining-character counter goes back to
 * the full 200 that CommentTextWatcher counts down from.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.TextView;

final class CommentClearListener implements View.OnClickListener {

    final CommentActivity activity;
    final TextView counter;

    CommentClearListener(CommentActivity activity, TextView counter) {
        this.activity = activity;
        this.counter = counter;
    }

    public final void onClick(View v) {
        this.activity.commentEdit.setText("");
        this.counter.setText("200");
    }
}
