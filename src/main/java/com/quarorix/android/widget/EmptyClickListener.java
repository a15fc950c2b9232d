/*
 * Click listener whose onClick does nothing, so taps on its view produce no action.
 */
package com.quarorix.android.widget;

import android.view.View;

final class EmptyClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  
  EmptyClickListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  public final void onClick(View v)
  {
  }
}
