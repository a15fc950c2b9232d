package com.quarorix.android.widget;

import com.quarorix.android.video.player.PlayerVisitor;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoFinishedListener
  implements PlayerVisitor
{
  final DashboardAdapter owner;
  
  VideoFinishedListener(DashboardAdapter paramDashboardAdapter)
  {
    this.owner = paramDashboardAdapter;
  }
  
  @Override
  public final void visit(VideoPlayer2 paramVideoPlayer2)
  {
    // Skips when no position is selected (-1) or the holder has been cleared.
    if ((this.owner.playingPosition == -1) || (this.owner.currentVideoHolder == null))
      return;
    paramVideoPlayer2.start();
    // 4 is View.INVISIBLE. This hides the overlay and fades out the cover image.
    this.owner.currentVideoHolder.overlayView.setVisibility(4);
    this.owner.currentVideoHolder.imageView.startAnimation(this.owner.fadeOutAnimation);
  }
}
