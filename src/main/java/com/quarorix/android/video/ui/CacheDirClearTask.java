package com.quarorix.android.video.ui;

import android.content.Context;

/**
 * Clears the pending directory of earlier sessions (their rendered videos stay); run when the
 * camcorder starts.
 */
final class CacheDirClearTask implements Runnable {
  final Context context;

  CacheDirClearTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    String d = PendingMediaFiles.getPendingDirectory(context);
    PendingMediaFiles.deleteFiles(d, false);
  }
}
