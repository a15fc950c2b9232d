package com.quarorix.android.widget.dashboard;

import android.content.Intent;

/**
 * Runnable executed on the main thread to handle a publish event and show the watermark share dialog.
 */
final class PublishRunnable implements Runnable {
    final PublishReceiver receiver;
    final Intent intent;

    PublishRunnable(PublishReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        receiver.dashboard.watermarkDialog.showWatermark(
                intent.getStringExtra("filePath"),
                intent.getStringExtra("queueId"),
                intent.getStringExtra("watermarkname")
        );
    }
}
