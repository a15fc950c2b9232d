/*
 * Refreshes the dashboard list when a follow animation started by TopicFollowClickListener ends;
 * start and repeat events are ignored.
 */
package com.quarorix.android.widget;

import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  final TopicFollowClickListener owner;
  
  AnimationEndListener(TopicFollowClickListener owner)
  {
    this.owner = owner;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    // owner.owner goes through the click listener to its DashboardAdapter.
    owner.owner.notifyDataSetChanged();
  }
  
  public final void onAnimationRepeat(Animation animation)
  {
  }
  
  public final void onAnimationStart(Animation animation)
  {
  }
}
