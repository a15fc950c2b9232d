/*
 * First step of deleting a comment: closes the action menu and asks for confirmation in a new
 * dialog that has a single destructive item. It holds the comment's ids and JSON item so the
 * confirm listener and the delete thread can reach them through it.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONObject;

final class DeleteClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final ActionDialog dialog;
    /**
     * The comment id; together with blogId and postId it forms the delete request's parameters.
     */
    final int id;
    final long blogId;
    final long postId;
    /**
     * Kept so the UI step can remove this exact object from the adapter after a successful delete.
     */
    final JSONObject item;

    DeleteClickListener(CommentItemClickListener outer, ActionDialog dialog, int id, long blogId, long postId, JSONObject item) {
        this.outer = outer;
        this.dialog = dialog;
        this.id = id;
        this.blogId = blogId;
        this.postId = postId;
        this.item = item;
    }

    public final void onClick(View v) {

        this.dialog.dismiss();
        ActionDialog confirmDialog = new ActionDialog(this.outer.activity);
        confirmDialog.addDestructiveItem("删 除", new DeleteConfirmListener(this, confirmDialog));
        confirmDialog.showDialog();
    }
}
