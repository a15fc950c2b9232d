package com.quarorix.android.widget;

import android.view.View;

final class BlogLinkClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  final String blogName;
  final String tag;
  final DashboardItem item;
  
  BlogLinkClickListener(DashboardAdapter paramDashboardAdapter, String paramString1, String paramString2, DashboardItem paramDashboardItem)
  {
    this.owner = paramDashboardAdapter;
    this.blogName = paramString1;
    this.tag = paramString2;
    this.item = paramDashboardItem;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.openPost("http://" + this.blogName + ".quarorix.com", 0L, this.tag, this.item.archivePosition);
  }
}
