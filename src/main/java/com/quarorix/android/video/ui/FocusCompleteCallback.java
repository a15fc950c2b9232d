package com.quarorix.android.video.ui;

import android.hardware.Camera;

final class FocusCompleteCallback implements Camera.AutoFocusCallback {
  final FocusTouchListener listener;

  FocusCompleteCallback(FocusTouchListener focustouchlistener) {
    listener = focustouchlistener;
  }

  @Override
  public final void onAutoFocus(boolean success, Camera camera) {
    if (success) {
      listener.this$0.checkRecordOrientation();
      listener.val$focusIndicator.showSuccess();
    }
    else {
      listener.val$focusIndicator.showFail();
    }
    // clear the focus indicator shortly after focusing
    listener.this$0.handler.removeMessages(5);
    listener.this$0.handler.sendEmptyMessageDelayed(5, 300L);
    // Exposure is locked again whether focus succeeded or failed.
    listener.this$0.setExposureLock(true);
  }
}
