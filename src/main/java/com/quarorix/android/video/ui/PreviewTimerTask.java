package com.quarorix.android.video.ui;

import java.util.TimerTask;

final class PreviewTimerTask extends TimerTask {
  final CamcorderFragment this$0;

  PreviewTimerTask(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void run() {
    // TimerTask runs on a timer thread, so the view work is posted to the UI thread.
    this$0.getActivity().runOnUiThread(new com.quarorix.android.video.ui.PreviewLayoutUpdater(this));
  }
}
