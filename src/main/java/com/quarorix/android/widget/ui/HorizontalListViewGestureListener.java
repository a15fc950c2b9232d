/*
 * Passes GestureDetector callbacks to HorizontalListView. Down and fling go to the view's own
 * methods. Scroll adds the distance to nextX under the view's lock and requests a layout. Long
 * press and confirmed tap find the child under the finger and report it. Visible child i maps to
 * adapter position leftViewIndex + 1 + i.
 */
package com.quarorix.android.widget.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   HorizontalListViewGestureListener(HorizontalListView listView) {
      this.listView = listView;
   }

   /**
    * Works in screen coordinates: the child's on-screen origin plus its size forms the rectangle,
    * which is tested against the raw event point, so offsets inside the list don't matter.
    */
   private static boolean isTouchInView(MotionEvent event, View child) {
      Rect viewRect = new Rect();
      int[] childPosition = new int[2];
      child.getLocationOnScreen(childPosition);
      int left = childPosition[0];
      int right = left + child.getWidth();
      int top = childPosition[1];
      int bottom = top + child.getHeight();
      viewRect.set(left, top, right, bottom);
      // Rect.contains excludes the right and bottom edges; a child at left 100 with width 50
      // matches x from 100 to 149.
      return viewRect.contains((int)event.getRawX(), (int)event.getRawY());
   }

   public final boolean onDown(MotionEvent e) {
      return this.listView.onDown();
   }

   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return this.listView.onFling(velocityX);
   }

   public final void onLongPress(MotionEvent event) {
      int count = this.listView.getChildCount();

      for(int i = 0; i < count; ++i) {
         View child = this.listView.getChildAt(i);
         // Only the first child that contains the point is reported, then the loop stops.
         if(isTouchInView(event, child)) {
            if(this.listView.onItemLongClickListener != null) {
               // Example: with leftViewIndex 4, the second visible child (i 1) reports position 6.
               this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
            }
            break;
         }
      }

   }

   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      synchronized(this.listView) {
         // The cast drops fractions, so a move of 0.7 pixels adds 0 to nextX.
         this.listView.nextX += (int)distanceX;
      }

      this.listView.requestLayout();
      return true;
   }

   public final boolean onSingleTapConfirmed(MotionEvent event) {
      for(int i = 0; i < this.listView.getChildCount(); ++i) {
         View child = this.listView.getChildAt(i);
         if(isTouchInView(event, child)) {
            if(this.listView.onItemClickListener != null) {
               this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }

            if(this.listView.onItemSelectedListener != null) {
               this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }
            break;
         }
      }

      // The tap counts as handled even when it hit no child.
      return true;
   }
}
