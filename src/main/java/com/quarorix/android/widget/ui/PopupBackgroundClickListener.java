package com.quarorix.android.widget.ui;

import android.view.View;

/**
 * Click listener on ActionDialog's full-screen content view; a tap there starts the animated
 * dismiss.
 */
final class PopupBackgroundClickListener implements View.OnClickListener {
   final ActionDialog popup;

   PopupBackgroundClickListener(ActionDialog popup) {
      this.popup = popup;
   }

   public final void onClick(View v) {
      this.popup.dismiss();
   }
}
