package com.quarorix.android.video.ui;

import android.view.View;

final class RecordButtonClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;

  RecordButtonClickListener(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void onClick(View v) {
    // Sessions shorter than 2000 ms are not finished; the user only sees the minimum-length hint.
    if (this$0.recordingSession.getDuration() < 2000) {
      this$0.showMinLengthHint();
    }
    else {
      this$0.finishSession();
    }
  }
}
