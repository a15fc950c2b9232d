package com.quarorix.android.video.ui;

import android.content.Context;

/**
 * Deletes through the whole cache directory path rather than one clip inside it.
 */
final class CacheDirClearTask implements Runnable {
  final Context context;

  CacheDirClearTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    String d = PendingMediaFiles.getCacheDir(context);
    PendingMediaFiles.deleteFiles(d, false);
  }
}
