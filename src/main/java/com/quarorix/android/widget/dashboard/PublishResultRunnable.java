/*
 * Runs on the fragment's handler and passes the filePath, queueId and watermarkname extras of a
 * publish broadcast to the fragment's watermark dialog.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;

final class PublishResultRunnable implements Runnable {
    final PublishResultReceiver receiver;
    final Intent intent;

    PublishResultRunnable(PublishResultReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // getStringExtra returns null for an absent key, so a missing extra reaches showWatermark
        // as null.
        this.receiver.fragment.watermarkDialog.showWatermark(this.intent.getStringExtra("filePath"), this.intent.getStringExtra("queueId"), this.intent.getStringExtra("watermarkname"));
    }
}
