/*
 * Dialog button handler that closes the dialog, deletes the fragment's temporary saved video
 * through VideoConverter when a path exists, and then finishes the activity.
 */
package com.quarorix.android.video.ui;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.mixin.helper.media.VideoConverter;

final class DeleteVideoClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;
  final ActionDialog dialog;

  DeleteVideoClickListener(CamcorderFragment camcorderFragment, ActionDialog actionDialog) {
    fragment = camcorderFragment;
    dialog = actionDialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();

    String tempSavePath = fragment.getTempSavePath();
    // A null path means there is no temporary video to remove, so only the dialog and the activity
    // are closed.
    if (tempSavePath != null) {
      VideoConverter.deleteVideoFile(tempSavePath);
    }

    fragment.getActivity().finish();
  }
}
