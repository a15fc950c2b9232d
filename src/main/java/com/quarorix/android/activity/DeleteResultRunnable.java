package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class DeleteResultRunnable implements Runnable {

    final DeleteCommentThread task;

    DeleteResultRunnable(DeleteCommentThread paramDeleteCommentThread) {
        this.task = paramDeleteCommentThread;
    }

    /**
     * Runs on the UI thread after DeleteCommentThread finishes, whatever the outcome.
     */
    public final void run() {
        if (this.task.status != 200)
            ActivityUtils.sendToastBroadcast(this.task.outer.outer.outer.activity, this.task.errorMsg, false);
        // Refreshes the adapter after the item was removed off the UI thread.
        this.task.outer.outer.outer.activity.adapter.notifyDataSetChanged();
        // With no comments left the list is hidden (8 is GONE) and the empty view shown (0 is
        // VISIBLE).
        if (this.task.outer.outer.outer.activity.commentCount == 0) {
            this.task.outer.outer.outer.activity.listView.setVisibility(8);
            this.task.outer.outer.outer.activity.noDataView.setVisibility(0);
        }
        // This closes the confirmation dialog.
        this.task.outer.dialog.dismiss();
    }
}
