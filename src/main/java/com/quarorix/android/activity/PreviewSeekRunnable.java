/*
 * Seeks the preview video to 1 ms; PreviewPreparedListener posts it 210 ms after preparation.
 */
package com.quarorix.android.activity;

final class PreviewSeekRunnable implements Runnable {
    final PreviewPreparedListener parent;

    PreviewSeekRunnable(PreviewPreparedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // seek到1ms的位置
        this.parent.activity.videoView.seekTo(1);
    }
}
