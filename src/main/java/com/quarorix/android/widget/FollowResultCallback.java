/*
 * Runs on the UI thread after FollowTask2 ends. It toasts a failure and refreshes the adapter if
 * the row still shows the followed blog.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

final class FollowResultCallback implements Runnable {
    
    final FollowTask2 task;
    
    FollowResultCallback(FollowTask2 task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        // statusCode stays 0 when there was no reply or the JSON failed, so those cases toast too.
        if (task.statusCode != 200) {
            ActivityUtils.sendToastBroadcast(task.owner.context, task.errorMessage, false);
        }
        if (task.userFollowed.getBlogInfo().getBlogId().equals(task.holder.blogId)) {
            task.owner.notifyDataSetChanged();
        }
    }
}
