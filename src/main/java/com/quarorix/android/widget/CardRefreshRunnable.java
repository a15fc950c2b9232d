/*
 * Runnable that, when run, shows the task adapter's loading dialog on that adapter's activity
 * through the UI helper; it holds only the task.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

/**
 * 在UI线程中执行ClearLocationTask的对话框操作。
 */
final class CardRefreshRunnable implements Runnable {
    final ClearLocationTask task;

    CardRefreshRunnable(ClearLocationTask clearLocationTask) {
        this.task=clearLocationTask;
    }

    public final void run() {
        ActivityUtils.showDialogOnUiAlt(task.adapter.activity, task.adapter.loadingDialog);
    }
}
