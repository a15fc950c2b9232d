package com.quarorix.android.video.ui;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class CancelExitClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;
  final ActionDialog val$ad;

  CancelExitClickListener(CamcorderFragment camerafragment, ActionDialog actiondialog) {
    this$0 = camerafragment;
    val$ad = actiondialog;
  }

  /**
   * Closes the dialog, then finishes the activity without deleting any files.
   */
  @Override
  public final void onClick(View v) {
    val$ad.dismiss();
    this$0.getActivity().finish();
  }
}
