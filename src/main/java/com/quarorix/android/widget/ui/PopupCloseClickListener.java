package com.quarorix.android.widget.ui;

import android.view.View;

/**
 * Click listener for ActionDialog's close button; it starts the same animated dismiss as a
 * background tap.
 */
final class PopupCloseClickListener implements View.OnClickListener {
   final ActionDialog popup;

   PopupCloseClickListener(ActionDialog popup) {
      this.popup = popup;
   }

   public final void onClick(View v) {
      this.popup.dismiss();
   }
}
