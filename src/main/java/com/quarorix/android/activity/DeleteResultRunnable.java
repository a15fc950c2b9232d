package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class DeleteResultRunnable implements Runnable {

    final DeleteCommentThread task;

    DeleteResultRunnable(DeleteCommentThread task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread after DeleteCommentThread finishes, whatever the outcome.
     */
    public final void run() {
        if (this.task.status != 200)
            ActivityUtils.sendToastBroadcast(this.task.outer.outer.outer.activity, this.task.errorMsg, false);
        else
            this.task.outer.outer.outer.activity.adapter.removeItem(this.task.outer.outer.item);
        // Refreshes the adapter after the item was removed.
        this.task.outer.outer.outer.activity.adapter.notifyDataSetChanged();
        // With no comments left the list is hidden and the empty view shown.
        if (this.task.outer.outer.outer.activity.commentCount == 0) {
            this.task.outer.outer.outer.activity.listView.setVisibility(View.GONE);
            this.task.outer.outer.outer.activity.noDataView.setVisibility(View.VISIBLE);
        }
        // This closes the confirmation dialog.
        this.task.outer.dialog.dismiss();
    }
}
