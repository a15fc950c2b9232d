/*
 * Playable check that stops any current video through the adapter, then returns true so playback
 * is always allowed.
 */
package com.quarorix.android.widget;

import com.quarorix.android.video.player.Playable;

final class VideoReadyListener
  implements Playable
{
  final DashboardAdapter owner;
  
  VideoReadyListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean canPlay()
  {
    this.owner.stopVideo(true);
    return true;
  }
}
