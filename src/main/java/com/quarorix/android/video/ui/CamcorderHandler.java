package com.quarorix.android.video.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;

import com.quarorix.android.R;
import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.camera.ui.FocusIndicatorView;

/**
 * Each message code schedules or undoes one UI effect of the fragment; codes 1 and 4 re-post
 * themselves.
 */
final class CamcorderHandler extends Handler {
  final CamcorderFragment fragment;

  CamcorderHandler(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      // update the record time until the session is done
      case CamcorderFragment.MSG_TICK:
        fragment.recordingSession.updateRecordTime();
        if (!fragment.recordingSession.isFinished())
          fragment.handler.sendEmptyMessageDelayed(CamcorderFragment.MSG_TICK, 40L);
        break;

      // stop keeping the screen on
      case CamcorderFragment.MSG_KEEP_SCREEN_ON:
        fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        break;

      // restart the preview when the display rotation changed, polled for 5 seconds
      case CamcorderFragment.MSG_PREVIEW_RETRY:
        if (CameraHelper.getDisplayRotation(fragment.getActivity()) != fragment.recordOrientation
                && !fragment.isRecording)
          fragment.startPreview();
        // Polls every 100 ms, so roughly 50 checks fit into the 5 s after lastResumeTime.
        if (SystemClock.uptimeMillis() - fragment.lastResumeTime < 5000L)
          fragment.handler.sendEmptyMessageDelayed(CamcorderFragment.MSG_PREVIEW_RETRY, 100L);
        break;

      // clear the focus indicator
      case CamcorderFragment.MSG_CLEAR_FOCUS_INDICATOR:
        ((FocusIndicatorView)fragment.getView().findViewById(R.id.focus_indicator)).clearIndicator();
        break;

      // show the tap-to-record hint once the view is attached to a window
      case CamcorderFragment.MSG_SHOW_RECORD_HINT:
        {
          if (fragment.getView().getWindowToken() == null) {
            // Retries every 500 ms with no limit until the view has a window token.
            sendEmptyMessageDelayed(CamcorderFragment.MSG_SHOW_RECORD_HINT, 500);
            break;
          }
          else {
            fragment.showTapToRecordHint();
            break;
          }
        }
      // remove the tip popup
      case CamcorderFragment.MSG_TIP_DISMISS:
        {
          // tipPopup is null when no tip has been shown yet.
          if (fragment.tipPopup != null) {
            fragment.tipPopup.dismiss();
          }
          break;
        }
    }
  }
}
