package com.quarorix.android.video.ui;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;

  BackPressClickListener(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void onClick(View v) {
    // Routes the click through the activity's normal back handling.
    this$0.getActivity().onBackPressed();
  }
}
