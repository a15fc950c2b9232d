package com.quarorix.android.widget;

import android.view.View;

final class TagViewClickListener extends TouchDoubleClickListener
{
  final DashboardAdapter owner;
  
  TagViewClickListener(DashboardAdapter paramDashboardAdapter)
  {
    super(paramDashboardAdapter);
    this.owner = paramDashboardAdapter;
  }
  
  @Override
  public final boolean onSingleTap(View paramView)
  {
    DashboardItem localDashboardItem = (DashboardItem)paramView.getTag();
    // Only tagged items with view type 2 forward the tap. The tap is consumed in every case.
    if ((localDashboardItem != null) && (localDashboardItem.postType == 2))
    	this.owner.optionClickListener.onClick(paramView);
    return true;
  }
}
