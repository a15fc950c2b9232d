/*
 * Click listener that forwards every click to the fragment's switchCamera, whichever view was
 * clicked.
 */
package com.quarorix.android.video.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;

  ActionClickListener(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.switchCamera();
  }
}
