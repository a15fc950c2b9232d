package com.quarorix.android.video.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Remembers where the press began so the click listener can tell whether it started inside the
 * focus rect.
 */
final class PressTouchListener implements View.OnTouchListener {
  final RecordHintPopup this$0;
  final Rect val$focus;
  final View val$yep;

  PressTouchListener(RecordHintPopup recordhintpopup, Rect rect, View view) {
    this$0 = recordhintpopup;
    val$focus = rect;
    val$yep = view;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this$0.touchX = event.getX();
        this$0.touchY = event.getY();
        if (val$focus.contains((int)this$0.touchX, (int)this$0.touchY)) {
          ((Button) val$yep).setPressed(true);
        }
        break;
    }
    // Returns false so the view still produces a click and ReleaseClickListener reads the stored
    // position.
    return false;
  }
}
