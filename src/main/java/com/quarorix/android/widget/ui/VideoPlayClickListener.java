/*
 * Play-button handler that toggles the popup's player. A playing player pauses, and a prepared
 * paused one resumes. A prepared stopped one restarts with the cover fading out. Otherwise a video
 * load starts, unless the cache is already loading that URL, so repeat taps do not start a second
 * load.
 */
package com.quarorix.android.widget.ui;

import android.net.Uri;
import android.view.View;

import com.quarorix.android.video.cache.VideoCache;

final class VideoPlayClickListener implements android.view.View.OnClickListener {

	final VideoPopup videoPopup;

	VideoPlayClickListener(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final void onClick(View v) {

		if (videoPopup.getPlayer().isPlaying()) {
			videoPopup.getPlayer().pause();
			// The play button is shown only while the player is paused.
			videoPopup.playButton.setVisibility(View.VISIBLE);
		} else if (videoPopup.getPlayer().isPrepared()
				&& videoPopup.getPlayer().isPaused()) {
			videoPopup.getPlayer().start();
			videoPopup.playButton.setVisibility(View.INVISIBLE);
		} else if (videoPopup.getPlayer().isPrepared() && videoPopup.getPlayer().isStopped()) {
			videoPopup.getPlayer().start();
			videoPopup.playButton.setVisibility(View.INVISIBLE);
			videoPopup.coverImage.startAnimation(videoPopup.fadeOutAnimation);
		} else if (!VideoCache.getInstance().isLoading(
				Uri.parse(videoPopup.videoUrl)))
			VideoPopup.startVideoLoad(videoPopup);
	}
}
