package com.quarorix.android.widget;

import android.view.View;

final class EmptyClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  
  EmptyClickListener(DashboardAdapter paramDashboardAdapter)
  {
    this.owner = paramDashboardAdapter;
  }
  
  /**
   * Consumes the click with no action.
   */
  public final void onClick(View paramView)
  {
  }
}
