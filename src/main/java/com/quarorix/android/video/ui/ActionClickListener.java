package com.quarorix.android.video.ui;

import android.view.View;

/**
 * Each click of this view switches between the cameras.
 */
final class ActionClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;

  ActionClickListener(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void onClick(View v) {
    this$0.switchCamera();
  }
}
