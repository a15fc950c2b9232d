/*
 * Click handler for the record button that finishes the recording session once its duration
 * reaches 2000 and otherwise shows the minimum-length hint.
 */
package com.quarorix.android.video.ui;

import android.view.View;

final class RecordButtonClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;

  RecordButtonClickListener(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void onClick(View v) {
    // For example, a duration of 1500 shows the hint, while exactly 2000 finishes the session.
    if (fragment.recordingSession.getDuration() < 2000) {
      fragment.showMinLengthHint();
    }
    else {
      fragment.finishSession();
    }
  }
}
