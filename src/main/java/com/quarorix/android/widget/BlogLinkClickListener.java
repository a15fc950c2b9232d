package com.quarorix.android.widget;

import android.view.View;

final class BlogLinkClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  final String blogName;
  final String tag;
  final DashboardItem item;
  
  BlogLinkClickListener(DashboardAdapter owner, String blogName, String tag, DashboardItem item)
  {
    this.owner = owner;
    this.blogName = blogName;
    this.tag = tag;
    this.item = item;
  }
  
  public final void onClick(View v)
  {
    this.owner.openPost("http://" + this.blogName + ".quarorix.com", 0L, this.tag, this.item.archivePosition);
  }
}
