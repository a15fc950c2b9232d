/*
 * Completes a like request on the UI thread. It shows a toast with the error unless the status was
 * 200, removes the post from the adapter's pending likeRequests and refreshes the list.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

final class LikeFinishRunnable implements Runnable {

    final LikeBlogTask task;

    LikeFinishRunnable(LikeBlogTask likeBlogTask) {
        this.task = likeBlogTask;
    }

    public final void run() {
        if (this.task.status != 200)
            ActivityUtils.sendToastBroadcast(this.task.owner.context, this.task.errorMessage, false);
        this.task.owner.likeRequests.remove(this.task.item.postId);
        this.task.owner.notifyDataSetChanged();
    }
}
