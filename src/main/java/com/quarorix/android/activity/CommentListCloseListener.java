/*
 * Closes the comment list by clearing the previous-page state on the activity and then finishing
 * it.
 */
package com.quarorix.android.activity;

import android.view.View;

final class CommentListCloseListener implements View.OnClickListener {

    final CommentListActivity activity;

    CommentListCloseListener(CommentListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.clearPrevPage();
        this.activity.finish();
    }
}
