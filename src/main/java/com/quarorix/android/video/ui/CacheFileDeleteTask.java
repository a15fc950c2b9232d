package com.quarorix.android.video.ui;

import android.content.Context;

import java.io.File;

/**
 * Deletes one named clip inside the cache directory; started on its own thread when saving and
 * exiting.
 */
final class CacheFileDeleteTask implements Runnable {
  final Context context;
  final String fileName;

  CacheFileDeleteTask(Context context, String s) {
    this.context = context;
    fileName = s;
  }

  @Override
  public final void run() {
    String cacheDir = PendingMediaFiles.getCacheDir(context);
    File clip = new File(cacheDir, fileName);
    PendingMediaFiles.deleteFiles(clip.getPath(), true);
  }
}
