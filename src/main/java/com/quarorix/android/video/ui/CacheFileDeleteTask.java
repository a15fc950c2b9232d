package com.quarorix.android.video.ui;

import android.content.Context;

import java.io.File;

/**
 * Deletes one session's folder, clips and rendered video, inside the pending directory; started on
 * its own thread when saving and exiting.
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
    String cacheDir = PendingMediaFiles.getPendingDirectory(context);
    File clip = new File(cacheDir, fileName);
    PendingMediaFiles.deleteFiles(clip.getPath(), true);
  }
}
