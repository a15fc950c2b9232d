package com.quarorix.android.video.ui;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.mixin.helper.media.VideoConverter;

final class DeleteVideoClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;
  final ActionDialog val$ad;

  DeleteVideoClickListener(CamcorderFragment camerafragment, ActionDialog actiondialog) {
    this$0 = camerafragment;
    val$ad = actiondialog;
  }

  @Override
  public final void onClick(View v) {
    val$ad.dismiss();

    String str = this$0.getTempSavePath();
    // With no temporary save path nothing is deleted, but the activity still finishes.
    if (str != null) {
      VideoConverter.deleteVideoFile(str);
    }

    this$0.getActivity().finish();
  }
}
