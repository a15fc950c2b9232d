/*
 * Runs on the UI thread after a delete request. It restores the like button to its delete icon and
 * re-enables the layout, then removes the item's JSON from the adapter data on status 200 or 404,
 * or toasts the error message otherwise.
 */
package com.quarorix.android.widget;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class DeleteResultUiTask implements Runnable {
    final DeleteRequestThread task;

    DeleteResultUiTask(DeleteRequestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.parent.item.likeButton.clearAnimation();
        task.parent.item.likeButton.setImageResource(R.drawable.dashboard_delete_default);
        task.parent.item.likeLayout.setEnabled(true);
        if (task.status != 200 && task.status != 404) {
            ActivityUtils.sendToastBroadcast(task.parent.parent.adapter.context, task.errorMessage, false);
        } else {
            task.parent.parent.adapter.dataItems.remove(task.parent.item.itemJson);
        }
        // The list is refreshed in both cases, so the restored icon is redrawn even when nothing
        // was removed.
        task.parent.parent.adapter.notifyDataSetChanged();
    }
}
