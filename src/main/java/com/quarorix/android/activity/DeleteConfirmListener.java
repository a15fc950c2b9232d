/*
 * Starts the comment delete on a background thread when the confirm item is tapped.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteConfirmListener implements View.OnClickListener {

    final DeleteClickListener outer;
    /**
     * Left open here; the delete's UI step dismisses it once the result is known.
     */
    final ActionDialog dialog;

    DeleteConfirmListener(DeleteClickListener outer, ActionDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        new DeleteCommentThread(this).start();
    }
}
