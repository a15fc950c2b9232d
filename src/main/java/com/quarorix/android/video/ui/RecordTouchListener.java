package com.quarorix.android.video.ui;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.video.recorder.RecordState;

final class RecordTouchListener implements View.OnTouchListener {
  final CamcorderFragment this$0;
  /**
   * Set by a press that acted, so only the matching release calls onRecordingChanged(false).
   */
  private boolean wasRecording;

  RecordTouchListener(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
    wasRecording = false;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (v.isEnabled()) {
          if (this$0.getRecordState() == RecordState.STOPPED) {
            wasRecording = true;
            this$0.onRecordingStopped();
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        if (wasRecording) {
          this$0.onRecordingChanged(false);
        }
        // Reset on every release, so each press starts with no leftover state.
        wasRecording = false;
        break;
    }
    // Returns false so the view's own touch and click handling still run.
    return false;
  }
}
