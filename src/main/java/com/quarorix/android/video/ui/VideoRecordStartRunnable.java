package com.quarorix.android.video.ui;

final class VideoRecordStartRunnable implements Runnable {

    final CamcorderFragment fragment;

    @Override
    public void run() {
        fragment.initViews(fragment.getView());
        // The record hint message is queued half a second later only while show_tap_to_record_nux
        // is unset or false.
        if (!fragment.prefs.getBoolean("show_tap_to_record_nux", false)) {
            fragment.handler.sendEmptyMessageDelayed(CamcorderFragment.MSG_SHOW_RECORD_HINT, 500L);
        }
        // The preview the resume left pending starts once the views are up (recording waits for
        // the shutter), and a new session is started either way.
        if (fragment.pendingStart) {
            fragment.startPreview();
        }
        fragment.startNewSession();
    }

    VideoRecordStartRunnable(CamcorderFragment camcorderFragment) {
        fragment = camcorderFragment;
    }
}
