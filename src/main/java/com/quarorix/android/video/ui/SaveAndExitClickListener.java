/*
 * Dialog button handler that closes the dialog, starts deleting the current session's cached
 * folder on a new thread when the cache is enabled, and finishes the activity.
 */
package com.quarorix.android.video.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class SaveAndExitClickListener implements View.OnClickListener {
  final CamcorderFragment fragment;
  final ActionDialog dialog;

  SaveAndExitClickListener(CamcorderFragment camcorderFragment, ActionDialog actionDialog) {
    fragment = camcorderFragment;
    dialog = actionDialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    FragmentActivity context = fragment.getActivity();
    // The session name is read before the activity finishes and is handed to the delete task.
    final String clipName = fragment.pendingSession.getSessionName();
    if (PendingMediaFiles.isCacheEnabled(context)) {
      // A separate thread keeps the file deletion off the UI thread, and the activity finishes
      // without waiting for it.
      new Thread(new CacheFileDeleteTask(context, clipName)).start();
    }
    fragment.getActivity().finish();
  }
}
