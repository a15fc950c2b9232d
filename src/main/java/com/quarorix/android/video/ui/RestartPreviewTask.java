package com.quarorix.android.video.ui;

/**
 * Lets the stop of a recording be posted as a Runnable.
 */
final class RestartPreviewTask implements Runnable {
  final CamcorderFragment fragment;

  RestartPreviewTask(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void run() {
    fragment.stopRecording();
  }
}
