/*
 * Carries a queued video download through to playback inside the post fragment. Progress updates
 * the percent label, and success removes the wait view and feeds the cached file to the player.
 * Failure stops the video, while cancel resets the label and restores the wait view. It gets the
 * video URL and the fragment from the listener that started the download.
 */
package com.quarorix.android.widget.dashboard;

import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.CacheCallback;
import com.quarorix.android.video.cache.CacheEntry;
import com.quarorix.android.video.cache.VideoCache;

import java.io.IOException;

/**
 * Receives the progress and outcome of the download started by UserVideoTouchListener.
 */
final class VideoLoadCallback implements CacheCallback {

    final UserVideoTouchListener listener;

    VideoLoadCallback(UserVideoTouchListener listenerIn) {
        listener = listenerIn;
    }

    @Override
    public void onSuccess() {
        ((FrameLayout) listener.fragment.imageView.getParent()).removeView(listener.fragment.videoWaitView);
        // The player is attached to the same FrameLayout that held the wait view before its data
        // source is set.
        listener.fragment.getVideoPlayer().attachTo((FrameLayout) listener.fragment.imageView.getParent());

        try {
            CacheEntry e = VideoCache.getInstance().openEntry(Uri.parse(listener.videoUrl));
            // A null entry leaves the player attached without a source. The entry is closed in
            // finally whether or not setDataSource succeeds.
            if (e != null) {
                try {
                    listener.fragment.getVideoPlayer().setDataSource(e.getFileDescriptor());
                } finally {
                    e.close();
                }
            }
        } catch (IOException err) {
            Log.e("PostDetailActivity", "load video error", err);
            listener.fragment.stopVideo(true);
        }

    }

    @Override
    public void onProgress(int progress) {
        // progress is shown as given with a percent sign, e.g. 42 becomes 42%.
        listener.fragment.processNumberView.setText(String.valueOf(progress) + "%");
    }

    @Override
    public void onFailure() {
        listener.fragment.stopVideo(true);
    }

    @Override
    public void onCancel() {
        // Cancel puts the label back to 0% and restores the wait view. The view is first removed
        // from any current parent, because addView throws for a child that already has one.
        listener.fragment.processNumberView.setText("0%");
        if (listener.fragment.videoWaitView.getParent() != null) {
            ((FrameLayout) listener.fragment.videoWaitView.getParent()).removeView(listener.fragment.videoWaitView);
        }

        ((FrameLayout) listener.fragment.imageView.getParent()).addView(listener.fragment.videoWaitView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The wait view is re-added over the image with MATCH_PARENT in both dimensions.
        listener.fragment.videoWaitView.requestLayout();
    }
}
