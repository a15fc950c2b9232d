/*
 * Runs on the UI thread to show the adapter's login popup menu, reached through the topic-follow
 * listener.
 */
package com.quarorix.android.widget;

final class DismissPopupRunnable
  implements Runnable
{
  final TopicFollowClickListener owner;
  
  DismissPopupRunnable(TopicFollowClickListener owner)
  {
    this.owner = owner;
  }
  
  public final void run()
  {
    this.owner.owner.loginPopup.showMenu();
  }
}
