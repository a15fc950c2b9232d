/*
 * When run, tells the task adapter's listener that a clear was requested; it keeps no state
 * besides the task.
 */
package com.quarorix.android.widget;

final class CardUpdateRunnable implements Runnable {
    final ClearLocationTask task;

    CardUpdateRunnable(ClearLocationTask clearLocationTask) {
        this.task=clearLocationTask;
    }

    public final void run() {
        task.adapter.listener.onClearRequested();
    }
}
