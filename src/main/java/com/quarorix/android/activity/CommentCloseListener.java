/*
 * Closes the comment editor by clearing the previous-page state on the activity before finishing
 * it.
 */
package com.quarorix.android.activity;

import android.view.View;

final class CommentCloseListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentCloseListener(CommentActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.clearPrevPage();
        this.activity.finish();
    }
}
