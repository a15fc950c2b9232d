package com.quarorix.android.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;

final class PreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final DashboardAdapter owner;
  
  PreDrawListener(DashboardAdapter paramDashboardAdapter)
  {
    this.owner = paramDashboardAdapter;
  }
  
  /**
   * Loads images for queued views on the next draw pass and unregisters from each view's observer.
   * The queue is then emptied, and returning true lets the draw proceed.
   */
  public final boolean onPreDraw()
  {
    Iterator localIterator = this.owner.pendingImages.iterator();
    while (localIterator.hasNext())
    {
      View localView = (View)localIterator.next();
      DashboardItem localDashboardItem = (DashboardItem)localView.getTag();
      this.owner.loadImage(localDashboardItem);
      localView.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    this.owner.pendingImages.clear();
    return true;
  }
}
