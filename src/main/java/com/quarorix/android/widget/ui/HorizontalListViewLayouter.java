/*
 * Runnable that only asks the HorizontalListView for a new layout, for callers that post it to run
 * later.
 */
package com.quarorix.android.widget.ui;

final class HorizontalListViewLayouter implements Runnable {
   final HorizontalListView listView;

   HorizontalListViewLayouter(HorizontalListView listView) {
      this.listView = listView;
   }

   public final void run() {
      this.listView.requestLayout();
   }
}
