package com.quarorix.android.widget;

final class CardUpdateRunnable implements Runnable {
    final ClearLocationTask task;

    CardUpdateRunnable(ClearLocationTask clearlocationtask) {
        this.task=clearlocationtask;
    }

    /**
     * Tells the adapter's listener that the location was cleared.
     */
    public final void run() {
        task.adapter.listener.onClearRequested();
    }
}
