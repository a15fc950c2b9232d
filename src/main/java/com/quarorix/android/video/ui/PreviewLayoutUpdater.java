/*
 * Runnable that PreviewTimerTask posts to the UI thread; it reads the fragment's preview layout
 * into a local.
 */
package com.quarorix.android.video.ui;

final class PreviewLayoutUpdater implements Runnable {
  final PreviewTimerTask task;

  PreviewLayoutUpdater(PreviewTimerTask previewTimerTask) {
    task = previewTimerTask;
  }

  @Override
  public final void run() {
    CamcorderPreviewLayout layout = task.fragment.previewLayout;
  }
}
