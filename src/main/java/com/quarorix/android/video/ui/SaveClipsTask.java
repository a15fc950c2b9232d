package com.quarorix.android.video.ui;

import java.util.ArrayList;

final class SaveClipsTask implements Runnable {
  final CamcorderFragment this$0;
  final ArrayList val$paths;

  SaveClipsTask(CamcorderFragment camerafragment, ArrayList arraylist) {
    this$0 = camerafragment;
    val$paths = arraylist;
  }

  @Override
  public final void run() {
    // Any exception from adding the clips or refreshing the blinker starts a new session instead of
    // propagating.
    try {
      this$0.recordingSession.addClips(val$paths);
      this$0.blinker.refresh();
    }
    catch (Exception e) {
      this$0.startNewSession();
    }
  }
}
