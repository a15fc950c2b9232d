/*
 * Player callback that starts the given player each time it is invoked; it keeps the adapter
 * reference but never reads it.
 */
package com.quarorix.android.widget;

import com.quarorix.android.video.player.PlayerCallback;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoPreparedListener
  implements PlayerCallback
{
  final DashboardAdapter owner;
  
  VideoPreparedListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onPlayerEvent(VideoPlayer2 videoPlayer)
  {
    videoPlayer.start();
  }
}
