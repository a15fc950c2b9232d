/*
 * Adapter observer for HorizontalListView. A change only sets dataChanged under the view's lock
 * and asks for a redraw and a layout; invalidation calls reset first.
 */
package com.quarorix.android.widget.ui;

import android.database.DataSetObserver;

final class HorizontalListViewDataObserver extends DataSetObserver {
   final HorizontalListView listView;

   HorizontalListViewDataObserver(HorizontalListView listView) {
      this.listView = listView;
   }

   public final void onChanged() {
      synchronized(this.listView) {
         this.listView.dataChanged = true;
      }

      this.listView.invalidate();
      this.listView.requestLayout();
   }

   public final void onInvalidated() {
      this.listView.reset();
      this.listView.invalidate();
      this.listView.requestLayout();
   }
}
