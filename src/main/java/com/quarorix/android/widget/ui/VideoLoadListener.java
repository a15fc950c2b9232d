/*
 * Cache callback that drives the popup's video download. Progress is shown as a percentage, and a
 * cancel resets it to 0% and re-attaches the video container. Success hands the cached file to the
 * player, and failure goes to the popup's failure handler.
 */
package com.quarorix.android.widget.ui;

import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.quarorix.android.video.cache.CacheCallback;
import com.quarorix.android.video.cache.CacheEntry;
import com.quarorix.android.video.cache.VideoCache;

final class VideoLoadListener implements CacheCallback {

	final VideoPopup videoPopup;

	VideoLoadListener(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final void onCancel() {

		videoPopup.progressText.setText("0%");
		// The container is detached first, because a view that still has a parent cannot be added
		// to another one.
		if (videoPopup.videoContainer.getParent() != null)
			((FrameLayout) videoPopup.videoContainer.getParent())
					.removeView(videoPopup.videoContainer);
		((FrameLayout) videoPopup.coverImage.getParent())
				.addView(videoPopup.videoContainer,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		videoPopup.videoContainer.requestLayout();
	}

	@Override
	public final void onFailure() {

		VideoPopup.onVideoLoadFailed(videoPopup);
	}

	@Override
	public final void onProgress(int progress) {

		videoPopup.progressText.setText((new StringBuilder(String
				.valueOf(String.valueOf(progress)))).append("%").toString());
	}

	@Override
	public final void onSuccess() {

		((FrameLayout) videoPopup.coverImage.getParent())
				.removeView(videoPopup.videoContainer);
		try {
			VideoCache cache = VideoCache.getInstance();
			// A null entry leaves the player without a data source and reports nothing.
			CacheEntry entry = cache.openEntry(Uri.parse(videoPopup.videoUrl));
			if (entry != null) {
				try {
					videoPopup.getPlayer().setDataSource(entry.getFileDescriptor());
				} finally {
					// The entry is closed even if setDataSource throws.
					entry.close();
				}
			}
		} catch (Throwable error) {
			// Any throwable from the cache or the player is logged and reported as a load failure.
			Log.e("VideoPopupWindow", "load video error", error);
			VideoPopup.onVideoLoadFailed(videoPopup);
		}
	}

}
