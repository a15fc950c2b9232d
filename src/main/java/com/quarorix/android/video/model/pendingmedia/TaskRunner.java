/*
 * Runs a Runnable; the thread used is left to implementations.
 */
package com.quarorix.android.video.model.pendingmedia;

public interface TaskRunner {
    void execute(Runnable task);
}
