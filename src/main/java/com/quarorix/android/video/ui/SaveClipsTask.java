package com.quarorix.android.video.ui;

import java.util.ArrayList;

final class SaveClipsTask implements Runnable {
  final CamcorderFragment fragment;
  final ArrayList paths;

  SaveClipsTask(CamcorderFragment camcorderFragment, ArrayList clipPaths) {
    fragment = camcorderFragment;
    paths = clipPaths;
  }

  @Override
  public final void run() {
    // Any exception from adding the clips or refreshing the blinker starts a new session instead of
    // propagating.
    try {
      fragment.recordingSession.addClips(paths);
      fragment.blinker.refresh();
    }
    catch (Exception e) {
      fragment.startNewSession();
    }
  }
}
