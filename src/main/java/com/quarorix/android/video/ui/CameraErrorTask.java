package com.quarorix.android.video.ui;

/**
 * Hands the captured IllegalStateException to handleCameraError when the task runs.
 */
final class CameraErrorTask implements Runnable {
  final CamcorderFragment this$0;
  final IllegalStateException val$e;

  CameraErrorTask(CamcorderFragment camerafragment, IllegalStateException illegalstateexception) {
    this$0 = camerafragment;
    val$e = illegalstateexception;
  }

  @Override
  public final void run() {
    this$0.handleCameraError(val$e);
  }
}
