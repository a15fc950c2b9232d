/*
 * Click listener on MorePopupMenu's content view; any click that reaches it dismisses the
 * dropdown.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class DropdownWindowDismissListener implements View.OnClickListener {
   final MorePopupMenu dropdown;

   DropdownWindowDismissListener(MorePopupMenu dropdown) {
      this.dropdown = dropdown;
   }

   public final void onClick(View v) {
      this.dropdown.dismiss();
   }
}
