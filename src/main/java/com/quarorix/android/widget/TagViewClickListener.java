/*
 * Single taps pass to the adapter's option click listener only for items with postType 2; every
 * other single tap is consumed with no action.
 */
package com.quarorix.android.widget;

import android.view.View;

final class TagViewClickListener extends TouchDoubleClickListener
{
  final DashboardAdapter owner;
  
  TagViewClickListener(DashboardAdapter owner)
  {
    super(owner);
    this.owner = owner;
  }
  
  @Override
  public final boolean onSingleTap(View v)
  {
    DashboardItem item = (DashboardItem)v.getTag();
    if ((item != null) && (item.postType == 2))
    	this.owner.optionClickListener.onClick(v);
    return true;
  }
}
