/*
 * Touch listener for the record hint popup. It stores each ACTION_DOWN position on the popup and
 * presses the confirm button when that point lies inside the focus rectangle. Returning false lets
 * the view keep handling the touch, so ReleaseClickListener's click can follow and read the stored
 * coordinates.
 */
package com.quarorix.android.video.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class PressTouchListener implements View.OnTouchListener {
  final RecordHintPopup popup;
  final Rect focus;
  final View yepButton;

  PressTouchListener(RecordHintPopup recordHintPopup, Rect rect, View view) {
    popup = recordHintPopup;
    focus = rect;
    yepButton = view;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        popup.touchX = event.getX();
        popup.touchY = event.getY();
        // The coordinates are truncated to int for Rect.contains.
        if (focus.contains((int)popup.touchX, (int)popup.touchY)) {
          ((Button) yepButton).setPressed(true);
        }
        break;
    }
    return false;
  }
}
