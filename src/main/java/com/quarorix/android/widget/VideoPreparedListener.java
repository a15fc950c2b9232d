package com.quarorix.android.widget;

import com.quarorix.android.video.player.PlayerCallback;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoPreparedListener
  implements PlayerCallback
{
  final DashboardAdapter owner;
  
  VideoPreparedListener(DashboardAdapter paramDashboardAdapter)
  {
    this.owner = paramDashboardAdapter;
  }
  
  @Override
  public final void onPlayerEvent(VideoPlayer2 paramVideoPlayer2)
  {
    // Starts playback as soon as the player reports this event, without checking which item is
    // selected.
    paramVideoPlayer2.start();
  }
}
