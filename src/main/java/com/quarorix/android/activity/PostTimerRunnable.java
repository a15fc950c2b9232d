/*
 * Main-thread step of PostTimerTask that calls refresh on the task's activity.
 */
package com.quarorix.android.activity;

final class PostTimerRunnable
        implements Runnable
{
    final PostTimerTask task;

    PostTimerRunnable(PostTimerTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        task.activity.refresh();
    }
}
