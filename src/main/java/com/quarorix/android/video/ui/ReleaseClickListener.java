package com.quarorix.android.video.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

final class ReleaseClickListener implements View.OnClickListener {
  final RecordHintPopup this$0;
  final Rect val$focus;
  final View val$yep;

  ReleaseClickListener(RecordHintPopup recordhintpopup, Rect rect, View view) {
    this$0 = recordhintpopup;
    val$focus = rect;
    val$yep = view;
  }

  @Override
  public final void onClick(View v) {
    // Dismisses first, then confirms only when the press began inside the focus rect; any other
    // press cancels.
    this$0.dismiss();
    if (val$focus.contains((int)this$0.touchX, (int)this$0.touchY)) {
      this$0.listener.onPressConfirmed();
      ((Button) val$yep).setPressed(false);
    }
    else {
      this$0.listener.onPressCancelled();
    }
  }
}
