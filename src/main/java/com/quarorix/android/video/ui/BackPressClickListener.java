/*
 * Click listener that sends a click through the hosting activity's onBackPressed, so the tap acts
 * like the system back key.
 */
package com.quarorix.android.video.ui;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;

  BackPressClickListener(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getActivity().onBackPressed();
  }
}
