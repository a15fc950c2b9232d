/*
 * On a single tap, opens the title and URL given at construction through
 * ActivityUtils.openMediaUrl and reports the tap as handled.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class UrlClickHandler extends TouchDoubleClickListener
{
  final DashboardAdapter owner;
  final String title;
  final String url;
  
  UrlClickHandler(DashboardAdapter owner, String title, String url)
  {
    super(owner);
    this.owner = owner;
    this.title = title;
    this.url = url;
  }
  
  @Override
  public final boolean onSingleTap(View v)
  {
    ActivityUtils.openMediaUrl(this.owner.context, this.title, this.url);
    return true;
  }
}
