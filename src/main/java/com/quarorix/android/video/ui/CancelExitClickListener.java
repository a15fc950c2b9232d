/*
 * Dialog button handler that closes the given ActionDialog and then finishes the camcorder's
 * activity, leaving any pending files in place.
 */
package com.quarorix.android.video.ui;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class CancelExitClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;
  final ActionDialog dialog;

  CancelExitClickListener(CamcorderFragment camcorderFragment, ActionDialog actionDialog) {
    fragment = camcorderFragment;
    dialog = actionDialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    // The dialog is dismissed first so that its window is closed before the activity that owns it
    // finishes.
    fragment.getActivity().finish();
  }
}
