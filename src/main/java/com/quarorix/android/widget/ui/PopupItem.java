/*
 * Holds one ActionDialog entry: either a custom view, or a label with a color resource id and a
 * click listener; showMenu checks customView first.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PopupItem {
   String label;
   View customView;
   View.OnClickListener clickListener;
   int colorRes;

   PopupItem(View customView) {
      this.customView = customView;
   }

   PopupItem(String label, int colorRes, View.OnClickListener listener) {
      this.label = label;
      this.colorRes = colorRes;
      this.clickListener = listener;
   }
}
