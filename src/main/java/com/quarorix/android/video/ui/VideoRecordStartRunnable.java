package com.quarorix.android.video.ui;

final class VideoRecordStartRunnable implements Runnable {

    final CamcorderFragment fragment;

    @Override
    public void run() {
        fragment.initViews(fragment.getView());
        // Message 16 is queued half a second later only while show_tap_to_record_nux is unset or
        // false.
        if (!fragment.prefs.getBoolean("show_tap_to_record_nux", false)) {
            fragment.handler.sendEmptyMessageDelayed(16, 500L);
        }
        // Preview starts before recording, and a new session is started whether or not recording
        // began.
        if (fragment.pendingStart) {
            fragment.startPreview();
            fragment.startVideoRecording();
        }
        fragment.startNewSession();
    }

    VideoRecordStartRunnable(CamcorderFragment camcorderFragment) {
        fragment = camcorderFragment;
    }
}
