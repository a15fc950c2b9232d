/*
 * Applies one upload-progress broadcast, posted through the dashboard's handler. It passes the
 * queue id, progress and cleanMap flag to the adapter's updateProgress. When the intent names a
 * third-party app, it also forwards that share result to TabHomeActivity.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quarorix.android.activity.TabHomeActivity;

/**
 * Runnable executed on the main thread to dispatch an upload progress update.
 * Calls the adapter's updateProgress and handles third-party share callbacks.
 */
final class UploadProgressRunnable implements Runnable {
    final UploadProgressReceiver receiver;
    final Intent intent;

    UploadProgressRunnable(UploadProgressReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Missing extras default to progress 0 and a false cleanMap flag, and a missing queueId
        // gives null.
        int progress = intent.getIntExtra("progress", 0);
        String fileName = intent.getStringExtra("queueId");
        boolean isError = intent.getBooleanExtra("cleanMap", false);
        receiver.dashboard.adapter.updateProgress(fileName, progress, isError);

        if (intent.hasExtra("thirdPartAppName")) {
            FragmentActivity activity = receiver.dashboard.getActivity();
            // The result is forwarded only when the host is a TabHomeActivity; a detached fragment
            // returns null and is skipped.
            if (activity != null && activity instanceof TabHomeActivity) {
                ((TabHomeActivity) activity).onThirdPartShareResult(
                        intent.getStringExtra("thirdPartAppName"),
                        intent.getBooleanExtra("success", false));
            }
        }
    }
}
