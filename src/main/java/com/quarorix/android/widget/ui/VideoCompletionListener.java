/*
 * Player visitor that moves the popup into playback. It hides the play button, fades out the
 * cover, requests a new layout of the video holder and starts the player.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

import com.quarorix.android.video.player.PlayerVisitor;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoCompletionListener implements PlayerVisitor {

	final VideoPopup videoPopup;

	VideoCompletionListener(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final void visit(VideoPlayer2 player) {

		videoPopup.playButton.setVisibility(View.INVISIBLE);
		videoPopup.coverImage.startAnimation(videoPopup.fadeOutAnimation);
		videoPopup.videoHolder.requestLayout();
		player.start();
	}
}
