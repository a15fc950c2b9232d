/*
 * Finishes a follow on the UI thread. It removes the blog's pending entry from followStates, shows
 * a toast with the error message unless the status was 200, and refreshes the list.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

final class FollowFinishRunnable implements Runnable
{
  final FollowBlogTask task;
  
  FollowFinishRunnable(FollowBlogTask task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    this.task.adapter.adapter.followStates.remove(Long.valueOf(this.task.blog.getBlogId()));
    if (this.task.status != 200)
    	ActivityUtils.sendToastBroadcast(this.task.adapter.adapter.context, this.task.errorMessage, false);
    this.task.adapter.adapter.notifyDataSetChanged();
  }
}
