package com.quarorix.android.widget;

import android.net.Uri;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.CacheCallback;

final class VideoProgressListener
  implements CacheCallback
{
  final VideoClickHandler owner;
  
  VideoProgressListener(VideoClickHandler paramVideoClickHandler)
  {
    this.owner = paramVideoClickHandler;
  }
  
  /**
   * The image's parent must be a FrameLayout. The wait view is removed before the player is
   * attached there.
   */
  @Override
  public final void onSuccess()
  {
    ((FrameLayout)this.owner.item.image.getParent()).removeView(owner.owner.waitView);
    owner.owner.getVideoPlayer().attachTo((FrameLayout)this.owner.item.image.getParent());
    owner.owner.messageHandler.play(Uri.parse(this.owner.videoUrl));
  }
  
  @Override
  public final void onProgress(int paramInt)
  {
    // Shown as a percentage, e.g. 42 becomes "42%".
    owner.owner.processNumberText.setText(paramInt + "%");
  }
  
  @Override
  public final void onFailure()
  {
    owner.owner.stopVideo(true);
  }
  
  /**
   * A view can have only one parent, so the wait view is detached first. It is then reset to 0%
   * and re-added at full size (-1 is MATCH_PARENT).
   */
  @Override
  public final void onCancel()
  {
    if (owner.owner.waitView.getParent() != null) {
    	((FrameLayout)owner.owner.waitView.getParent()).removeView(owner.owner.waitView);
    }
    owner.owner.processNumberText.setText("0%");
    ((FrameLayout)this.owner.item.image.getParent()).addView(owner.owner.waitView, new FrameLayout.LayoutParams(-1, -1));
  }
}
