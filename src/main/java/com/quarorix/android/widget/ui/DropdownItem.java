/*
 * Holds one MorePopupMenu entry: either a custom view, or a label with a color resource id and a
 * click listener; showAt checks customView first.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class DropdownItem {
   String label;
   View customView;
   View.OnClickListener clickListener;
   int colorRes;

   DropdownItem(View customView) {
      this.customView = customView;
   }

   DropdownItem(String label, int colorRes, View.OnClickListener listener) {
      this.label = label;
      this.colorRes = colorRes;
      this.clickListener = listener;
   }
}
