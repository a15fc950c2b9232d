package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONObject;

/**
 * First step of a delete: closes the item menu and asks for confirmation.
 */
final class DeleteClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final ActionDialog dialog;
    final int id;
    final long blogId;
    final long postId;
    final JSONObject item;

    /**
     * blogId comes before postId here; the caller passes them in that order.
     */
    DeleteClickListener(CommentItemClickListener paramCommentItemClickListener, ActionDialog paramActionDialog, int paramInt, long paramLong1, long paramLong2, JSONObject paramJSONObject) {
        this.outer = paramCommentItemClickListener;
        this.dialog = paramActionDialog;
        this.id = paramInt;
        this.blogId = paramLong1;
        this.postId = paramLong2;
        this.item = paramJSONObject;
    }

    public final void onClick(View paramView) {

        this.dialog.dismiss();
        ActionDialog localActionDialog = new ActionDialog(this.outer.activity);
        // The confirmation dialog holds a single destructive item and is dismissed later by
        // DeleteResultRunnable.
        localActionDialog.addDestructiveItem("删 除", new DeleteConfirmListener(this, localActionDialog));
        localActionDialog.showDialog();
    }
}
