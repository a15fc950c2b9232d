/*
 * Controls inline video for one dashboard row on a single tap. Below API 14 it plays the video in
 * a popup instead. Otherwise it stops any other row's video, then acts on the state of the shared
 * player: it pauses when playing, resumes when paused and restarts when completed. If none of
 * these applies and the URL is not already downloading, it marks this row as playing and builds a
 * VideoPlayerInfo holder for it. It then plays at once from the cache or queues a download whose
 * VideoProgressListener starts playback later.
 */
package com.quarorix.android.widget;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.DeviceCompat;
import com.quarorix.android.video.cache.VideoCache;
import com.quarorix.android.widget.ui.VideoPopup;

final class VideoClickHandler extends TouchDoubleClickListener
{
  final DashboardAdapter owner;
  final String title;
  final String videoUrl;
  final DashboardItem item;
  
  VideoClickHandler(DashboardAdapter owner, String title, String videoUrl, DashboardItem item)
  {
    super(owner);
    this.owner = owner;
    this.title = title;
    this.videoUrl = videoUrl;
    this.item = item;
  }
  
  @Override
  public final boolean onSingleTap(View v)
  {
    if (DeviceCompat.isBelowApi14())
    {
      VideoPopup popup = new VideoPopup(this.owner.context, this.title, this.videoUrl);
      popup.show();
      return true;
    }
    // playingPosition -1 means nothing is playing. For example, with row 3 playing and row 5
    // tapped, row 3 is stopped first; a second tap on row 3 skips this step and goes on to the
    // state checks.
    if ((this.owner.playingPosition != -1) && (this.owner.playingPosition != this.item.position))
    	this.owner.stopVideo(false);
    if (this.owner.getVideoPlayer().isPlaying())
    {
    	this.owner.getVideoPlayer().pause();
    	this.item.videoPlayButton.setVisibility(View.VISIBLE);
      return true;
    }
    if ((this.owner.getVideoPlayer().isPrepared()) && (this.owner.getVideoPlayer().isPaused()))
    {
    	this.owner.getVideoPlayer().start();
    	this.item.videoPlayButton.setVisibility(View.INVISIBLE);
      return true;
    }
    // A finished video is replayed on the same holder: the overlay is hidden and the cover image
    // fades out before start is called.
    if ((this.owner.getVideoPlayer().isPrepared()) && (this.owner.getVideoPlayer().isCompleted()))
    {
    	this.owner.currentVideoHolder.overlayView.setVisibility(View.INVISIBLE);
    	this.owner.currentVideoHolder.imageView.startAnimation(this.owner.fadeOutAnimation);
    	this.owner.getVideoPlayer().start();
      return true;
    }
    // A tap while this URL is still downloading is ignored, so the same download is not queued
    // twice.
    if (VideoCache.getInstance().isLoading(Uri.parse(this.videoUrl)))
    {
      return true;
    }
    this.owner.playingPosition = this.item.position;
    VideoPlayerInfo playerInfo = new VideoPlayerInfo();
    playerInfo.imageView = this.item.image;
    playerInfo.overlayView = this.item.videoPlayButton;
    playerInfo.url = this.videoUrl;
    playerInfo.position = this.item.position;
    // The finish and progress listeners read currentVideoHolder and use its views once playback
    // starts.
    this.owner.currentVideoHolder = playerInfo;
    if (VideoCache.getInstance().contains(Uri.parse(this.videoUrl))) {
    	// The player is attached to the image's parent cast to FrameLayout, so the image must sit
    	// inside a FrameLayout.
    	this.owner.getVideoPlayer().attachTo((FrameLayout)this.item.image.getParent());
    	this.owner.messageHandler.play(Uri.parse(this.videoUrl));
    }else {
        VideoCache.getInstance().enqueue(Uri.parse(this.videoUrl), true, new VideoProgressListener(this));
    }
    return true;
  }
}
