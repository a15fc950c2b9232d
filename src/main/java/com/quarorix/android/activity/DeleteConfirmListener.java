package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteConfirmListener implements View.OnClickListener {

    final DeleteClickListener outer;
    final ActionDialog dialog;

    DeleteConfirmListener(DeleteClickListener paramDeleteClickListener, ActionDialog paramActionDialog) {
        this.outer = paramDeleteClickListener;
        this.dialog = paramActionDialog;
    }

    public final void onClick(View paramView) {
        // The request runs on its own thread, and the dialog stays open until the result arrives.
        new DeleteCommentThread(this).start();
    }
}
