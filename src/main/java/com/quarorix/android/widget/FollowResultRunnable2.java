/*
 * Runs on the UI thread after FollowTask finishes. Unless the task's status is 200, it broadcasts
 * a toast with the task's message through the adapter's activity.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

/**
 * 将关注请求的结果切换到UI线程处理，失败时提示用户。
 * */
final class FollowResultRunnable2 implements Runnable {
    final FollowTask task;

    FollowResultRunnable2(FollowTask followTask) {
        task =followTask;
    }

    public final void run() {
        if (task.status != 200)
            ActivityUtils.sendToastBroadcast(task.parent.adapter.activity, task.message, false);
    }
}
