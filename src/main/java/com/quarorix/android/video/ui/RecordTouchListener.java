/*
 * Touch listener on the record control. When an enabled view is pressed while the fragment's
 * record state is STOPPED, it calls onRecordingStopped and remembers that; on release it then
 * calls onRecordingChanged(false). Returning false leaves the touch to the view's other handlers.
 */
package com.quarorix.android.video.ui;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.video.recorder.RecordState;

final class RecordTouchListener implements View.OnTouchListener {
  final CamcorderFragment fragment;
  /**
   * Set only by an ACTION_DOWN that met the conditions and cleared on every ACTION_UP, so each
   * release answers at most one press.
   */
  private boolean wasRecording;

  RecordTouchListener(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
    wasRecording = false;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (v.isEnabled()) {
          if (fragment.getRecordState() == RecordState.STOPPED) {
            wasRecording = true;
            fragment.onRecordingStopped();
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        if (wasRecording) {
          fragment.onRecordingChanged(false);
        }
        // Reset even when nothing was done, so a later release without a qualifying press does
        // nothing.
        wasRecording = false;
        break;
    }
    return false;
  }
}
