/*
 * Timer task whose run executes on the Timer's background thread; it moves to the UI thread by
 * posting a PreviewLayoutUpdater through the fragment's activity.
 */
package com.quarorix.android.video.ui;

import java.util.TimerTask;

final class PreviewTimerTask extends TimerTask {
  final CamcorderFragment fragment;

  PreviewTimerTask(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void run() {
    fragment.getActivity().runOnUiThread(new com.quarorix.android.video.ui.PreviewLayoutUpdater(this));
  }
}
