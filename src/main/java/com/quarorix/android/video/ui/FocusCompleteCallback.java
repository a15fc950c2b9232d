/*
 * Completion callback for a tap-to-focus request started by FocusTouchListener: it shows success
 * or failure on that listener's focus indicator, schedules the indicator to be cleared, and locks
 * exposure again.
 */
package com.quarorix.android.video.ui;

import android.hardware.Camera;

final class FocusCompleteCallback implements Camera.AutoFocusCallback {
  final FocusTouchListener listener;

  FocusCompleteCallback(FocusTouchListener focusTouchListener) {
    listener = focusTouchListener;
  }

  @Override
  public final void onAutoFocus(boolean success, Camera camera) {
    if (success) {
      // Only a successful focus triggers checkRecordOrientation.
      listener.fragment.checkRecordOrientation();
      listener.focusIndicator.showSuccess();
    }
    else {
      listener.focusIndicator.showFail();
    }
    // clear the focus indicator shortly after focusing
    listener.fragment.handler.removeMessages(CamcorderFragment.MSG_CLEAR_FOCUS_INDICATOR);
    // Removing any queued message first leaves a single pending clear, 300 ms after the latest
    // focus result.
    listener.fragment.handler.sendEmptyMessageDelayed(CamcorderFragment.MSG_CLEAR_FOCUS_INDICATOR, 300L);
    // Pairs with setExposureLock(false) in FocusTouchListener, which unlocks exposure just before
    // autofocus starts.
    listener.fragment.setExposureLock(true);
  }
}
