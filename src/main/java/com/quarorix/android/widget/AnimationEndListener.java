package com.quarorix.android.widget;

import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  final TopicFollowClickListener owner;
  
  AnimationEndListener(TopicFollowClickListener paramTopicFollowClickListener)
  {
    this.owner = paramTopicFollowClickListener;
  }
  
  /**
   * Redraws after the follow animation so the list reflects followStates.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    owner.owner.notifyDataSetChanged();
  }
  
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }
  
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
