/*
 * Single-tap handler for a post's video that acts on the player's state. It pauses while playing,
 * resumes when paused and restarts when completed. Otherwise it loads the video from the cache, or
 * starts a download whose outcome VideoLoadCallback handles. Devices below API 14 get a popup
 * player instead of the inline one.
 */
package com.quarorix.android.widget.dashboard;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.CacheEntry;
import com.quarorix.android.video.cache.DeviceCompat;
import com.quarorix.android.video.cache.VideoCache;
import com.quarorix.android.widget.ui.VideoPopup;

import java.io.IOException;

final class UserVideoTouchListener extends DoubleClickListener {
    final PostDetailFragment fragment;
    final String title;
    final String videoUrl;

    UserVideoTouchListener(PostDetailFragment fragmentIn, String titleIn, String videoUrlIn) {
        super(fragmentIn);
        fragment = fragmentIn;
        title = titleIn;
        videoUrl = videoUrlIn;
    }

    @Override
    public final boolean onSingleTap(View v) {
        if (DeviceCompat.isBelowApi14()) {
            VideoPopup popup = new VideoPopup(fragment.getActivity(), title, videoUrl);
            popup.show();
        } else if (fragment.getVideoPlayer().isPlaying()) {
            fragment.getVideoPlayer().pause();
            fragment.videoPlayButton.setVisibility(View.VISIBLE);
        } else if (!fragment.getVideoPlayer().isPrepared() || !fragment.getVideoPlayer().isPaused()) {
            if (fragment.getVideoPlayer().isPrepared() && fragment.getVideoPlayer().isCompleted()) {
                fragment.getVideoPlayer().start();
                fragment.videoPlayButton.setVisibility(View.INVISIBLE);
                fragment.imageView.startAnimation(fragment.fadeOutAnimation);
            } else if (!VideoCache.getInstance().isLoading(Uri.parse(fragment.originUrl))) {
                if (VideoCache.getInstance().contains(Uri.parse(videoUrl))) {
                    // A cached video is attached to the image's FrameLayout parent and fed from
                    // the cache entry's file descriptor. The entry is closed in finally even if
                    // setDataSource throws.
                    fragment.getVideoPlayer().attachTo((FrameLayout) fragment.imageView.getParent());

                    try {
                        CacheEntry e = VideoCache.getInstance().openEntry(Uri.parse(videoUrl));
                        if (e != null) {
                            try {
                                fragment.getVideoPlayer().setDataSource(e.getFileDescriptor());
                            } finally {
                                e.close();
                            }
                        }
                    } catch (IOException err) {
                        // A read failure is logged and the video is stopped through the fragment.
                        Log.e("PostDetailActivity", "load video error", err);
                        fragment.stopVideo(true);
                    }
                } else {
                    // An uncached video is queued for download with the flag set to true and a
                    // callback that reaches back to this listener.
                    VideoCache.getInstance().enqueue(Uri.parse(videoUrl), true, new VideoLoadCallback(this));
                }
            }
        } else {
            fragment.getVideoPlayer().start();
            fragment.videoPlayButton.setVisibility(View.INVISIBLE);
        }

        return true;
    }
}
