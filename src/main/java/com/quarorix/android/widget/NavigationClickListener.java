/*
 * LinkSpan subclass that opens its URL through ActivityUtils when clicked, using the adapter's
 * context and the Bundle given at construction; the URL and colour go to LinkSpan.
 */
package com.quarorix.android.widget;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class NavigationClickListener extends LinkSpan
{
  final DashboardAdapter owner;
  final Bundle extras;
  
  NavigationClickListener(DashboardAdapter owner, String url, int color, Bundle extras)
  {
    super(url, color);
    this.owner = owner;
    this.extras = extras;
  }
  
  public final void onClick(View v)
  {
    ActivityUtils.openUrl(owner.context, url, this.extras);
  }
}
