/*
 * Player visitor that, when a row is marked as playing and has a holder, starts the player and
 * switches that row from its cover image to the video. When playingPosition is -1 or there is no
 * holder, it does nothing.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.video.player.PlayerVisitor;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoFinishedListener
  implements PlayerVisitor
{
  final DashboardAdapter owner;
  
  VideoFinishedListener(DashboardAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void visit(VideoPlayer2 videoPlayer)
  {
    if ((this.owner.playingPosition == -1) || (this.owner.currentVideoHolder == null))
      return;
    videoPlayer.start();
    // This hides the overlay and fades out the cover image.
    this.owner.currentVideoHolder.overlayView.setVisibility(View.INVISIBLE);
    this.owner.currentVideoHolder.imageView.startAnimation(this.owner.fadeOutAnimation);
  }
}
