/*
 * Runnable that deletes the single file at the stored path; File.delete reports failure by
 * returning false rather than by throwing.
 */
package com.quarorix.android.video.ui;

import java.io.File;

final class FileDeleteTask implements Runnable {
  final String path;

  FileDeleteTask(String path) {
    this.path = path;
  }

  @Override
  public final void run() {
    File tmpFile = new File(this.path);
    boolean success = tmpFile.delete();
    String t = "Delete result: " + success + " for file: " + path;
  }
}
