/*
 * Handles a follow tap on a dashboard row. When the adapter's fragment is a SelectionFragment, it
 * first tracks analytics, choosing the event by selection type if an id exists. It then clones the
 * row's DashboardItem from the view tag. For dashType 3 it only posts the login popup. Otherwise
 * it plays the follow animation, marks the blog as pending in followStates with 1 and starts a
 * follow thread with the clone.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ViewAnimationUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;

final class TopicFollowClickListener
  implements View.OnClickListener
{
  final DashboardAdapter owner;
  
  TopicFollowClickListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  /**
   * The byte argument is ignored, so this builds the same listener as the one-argument
   * constructor.
   */
  TopicFollowClickListener(DashboardAdapter owner, byte unused)
  {
    this(owner);
  }
  
  public final void onClick(View v)
  {
    if (SelectionFragment.class.isInstance(this.owner.fragment))
    {
      SelectionFragment selectionFragment = (SelectionFragment)this.owner.fragment;
      if (!TextUtils.isEmpty(selectionFragment.getSelectionId()))
      {
        if (selectionFragment.getType() == 0)
          ActivityUtils.trackEventSimple("关注来自内容专题");
        else
          ActivityUtils.trackEventSimple("关注来自达人专题");
      }
      // This event is tracked for every selection fragment, even when the selection id is empty.
      ActivityUtils.trackEvent("关注来自专题", selectionFragment.getSelectionId());
    }
    DashboardItem item = null;
    try
    {
      // If cloning throws, item stays null and the tap does nothing more.
      item = (DashboardItem)((DashboardItem)v.getTag()).clone();
    }
    catch (CloneNotSupportedException e)
    {
    }
    if (item != null)
    {
      if (this.owner.dashType == 3)
      {
        ((Activity)this.owner.context).runOnUiThread(new DismissPopupRunnable(this));
      }
      else
      {
        ViewAnimationUtils.playFollowAnimationWithListener(v, new AnimationEndListener(this));
        this.owner.followStates.put(item.blogId, Integer.valueOf(1));
        new FollowThread(this, item).start();
      }
    }
  }
}
