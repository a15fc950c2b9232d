/*
 * Shows a follow or unfollow result on the UI thread. Any status other than 200 is toasted, and
 * the list is refreshed only when the holder still shows the blog that was requested.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

import org.json.JSONException;

final class FollowResultUiTask implements Runnable {
    final FollowRequestThread task;

    FollowResultUiTask(FollowRequestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.statusCode != 200) {
            ActivityUtils.sendToastBroadcast(task.adapter.context, task.resultMessage, false);
        }
        long blogId = 0;
        try {
            blogId = task.blogJson.getLong("blogId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getView reuses holders for other rows, so a different blogId means the row now shows
        // another blog. If blogId could not be read it stays 0.
        if (blogId == task.holder.blogId) {
            task.adapter.notifyDataSetChanged();
        }
    }
}
