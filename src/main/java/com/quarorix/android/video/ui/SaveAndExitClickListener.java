package com.quarorix.android.video.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class SaveAndExitClickListener implements View.OnClickListener {
  final CamcorderFragment this$0;
  final ActionDialog val$ad;

  SaveAndExitClickListener(CamcorderFragment camerafragment, ActionDialog actiondialog) {
    this$0 = camerafragment;
    val$ad = actiondialog;
  }

  @Override
  public final void onClick(View v) {
    val$ad.dismiss();
    FragmentActivity context = this$0.getActivity();
    // The clip name is read before finish, while the pending session is still at hand.
    final String clipName = this$0.pendingSession.getSessionName();
    if (PendingMediaFiles.isCacheEnabled(context)) {
      // The cached clip is only removed when caching is enabled; the thread may outlast the
      // activity it holds.
      new Thread(new CacheFileDeleteTask(context, clipName)).start();
    }
    this$0.getActivity().finish();
  }
}
