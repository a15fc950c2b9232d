/*
 * Refreshes the dashboard list on the UI thread; FollowBlogTask posts it before starting its
 * follow request.
 */
package com.quarorix.android.widget;

final class NotifyAdapterRunnable implements Runnable
{
  final FollowBlogTask task;
  
  NotifyAdapterRunnable(FollowBlogTask task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    this.task.adapter.adapter.notifyDataSetChanged();
  }
}
