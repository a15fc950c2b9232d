package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class UrlClickHandler extends TouchDoubleClickListener
{
  final DashboardAdapter owner;
  final String title;
  final String url;
  
  UrlClickHandler(DashboardAdapter paramDashboardAdapter, String paramString1, String paramString2)
  {
    super(paramDashboardAdapter);
    this.owner = paramDashboardAdapter;
    this.title = paramString1;
    this.url = paramString2;
  }
  
  /**
   * Opens the media url with its title and always consumes the tap.
   */
  @Override
  public final boolean onSingleTap(View paramView)
  {
    ActivityUtils.openMediaUrl(this.owner.context, this.title, this.url);
    return true;
  }
}
