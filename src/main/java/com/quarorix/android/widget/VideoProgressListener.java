/*
 * Receives download events for a video that a VideoClickHandler queued. Progress updates the
 * adapter's percentage text. Success removes the wait view from the row's frame, attaches the
 * player there and plays the URL. Failure stops video through the adapter. Cancel resets the wait
 * view to 0% and puts it back over the row.
 */
package com.quarorix.android.widget;

import android.net.Uri;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.CacheCallback;

final class VideoProgressListener
  implements CacheCallback
{
  /**
   * The click handler that queued the download; its item and URL identify the row and the video,
   * and owner.owner reaches the adapter.
   */
  final VideoClickHandler owner;
  
  VideoProgressListener(VideoClickHandler owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onSuccess()
  {
    ((FrameLayout)this.owner.item.image.getParent()).removeView(owner.owner.waitView);
    owner.owner.getVideoPlayer().attachTo((FrameLayout)this.owner.item.image.getParent());
    owner.owner.messageHandler.play(Uri.parse(this.owner.videoUrl));
  }
  
  @Override
  public final void onProgress(int progress)
  {
    owner.owner.processNumberText.setText(progress + "%");
  }
  
  @Override
  public final void onFailure()
  {
    owner.owner.stopVideo(true);
  }
  
  /**
   * A view can have only one parent, so the wait view is detached first. It is then reset to 0%
   * and re-added at full size.
   */
  @Override
  public final void onCancel()
  {
    if (owner.owner.waitView.getParent() != null) {
    	((FrameLayout)owner.owner.waitView.getParent()).removeView(owner.owner.waitView);
    }
    owner.owner.processNumberText.setText("0%");
    ((FrameLayout)this.owner.item.image.getParent()).addView(owner.owner.waitView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }
}
