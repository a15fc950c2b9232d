/*
 * Click handler for the record hint popup that dismisses the popup and reports confirm or cancel
 * to the popup's listener. The choice depends on whether the press position saved by
 * PressTouchListener falls inside the focus rectangle.
 */
package com.quarorix.android.video.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

final class ReleaseClickListener implements View.OnClickListener {
  final RecordHintPopup popup;
  final Rect focus;
  final View yepButton;

  ReleaseClickListener(RecordHintPopup recordHintPopup, Rect rect, View view) {
    popup = recordHintPopup;
    focus = rect;
    yepButton = view;
  }

  @Override
  public final void onClick(View v) {
    popup.dismiss();
    // This check uses the same stored coordinates and rectangle as PressTouchListener, so the
    // button is unpressed exactly when that listener pressed it.
    if (focus.contains((int)popup.touchX, (int)popup.touchY)) {
      popup.listener.onPressConfirmed();
      ((Button) yepButton).setPressed(false);
    }
    else {
      popup.listener.onPressCancelled();
    }
  }
}
