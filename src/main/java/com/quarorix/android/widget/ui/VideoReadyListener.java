/*
 * Player callback that starts playback as soon as the player fires its event.
 */
package com.quarorix.android.widget.ui;

import com.quarorix.android.video.player.PlayerCallback;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoReadyListener implements PlayerCallback {

	final VideoPopup videoPopup;

	VideoReadyListener(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final void onPlayerEvent(VideoPlayer2 player) {

		player.start();
	}
}
