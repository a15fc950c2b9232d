package com.quarorix.android.widget;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class NavigationClickListener extends LinkSpan
{
  final DashboardAdapter owner;
  final Bundle extras;
  
  NavigationClickListener(DashboardAdapter paramDashboardAdapter, String paramString, int paramInt, Bundle paramBundle)
  {
    super(paramString, paramInt);
    this.owner = paramDashboardAdapter;
    this.extras = paramBundle;
  }
  
  public final void onClick(View paramView)
  {
    // Opens the span's url with the extras given at construction.
    ActivityUtils.openUrl(owner.context, url, this.extras);
  }
}
