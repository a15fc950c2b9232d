package com.quarorix.android.video.ui;

/**
 * Lets the stop of a recording be posted as a Runnable.
 */
final class RestartPreviewTask implements Runnable {
  final CamcorderFragment this$0;

  RestartPreviewTask(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void run() {
    this$0.stopRecording();
  }
}
