package com.quarorix.android.video.ui;

/**
 * Hands the captured IllegalStateException to handleCameraError when the task runs.
 */
final class CameraErrorTask implements Runnable {
  final CamcorderFragment fragment;
  final IllegalStateException exception;

  CameraErrorTask(CamcorderFragment camcorderFragment, IllegalStateException illegalStateException) {
    fragment = camcorderFragment;
    exception = illegalStateException;
  }

  @Override
  public final void run() {
    fragment.handleCameraError(exception);
  }
}
