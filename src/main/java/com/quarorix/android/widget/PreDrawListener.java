/*
 * Just before a frame draws, loads the image for each view queued in the adapter's pendingImages,
 * taking each view's DashboardItem from its tag. It removes itself from each view's tree observer,
 * then clears the queue. Returning true lets the draw go ahead.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;

final class PreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final DashboardAdapter owner;
  
  PreDrawListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  public final boolean onPreDraw()
  {
    Iterator iterator = this.owner.pendingImages.iterator();
    while (iterator.hasNext())
    {
      View view = (View)iterator.next();
      DashboardItem item = (DashboardItem)view.getTag();
      this.owner.loadImage(item);
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    this.owner.pendingImages.clear();
    return true;
  }
}
