/*
 * Playable whose canPlay reports a video load failure to the popup and then returns true.
 */
package com.quarorix.android.widget.ui;

import com.quarorix.android.video.player.Playable;

final class VideoErrorListener implements Playable {

	final VideoPopup videoPopup;

	VideoErrorListener(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final boolean canPlay() {

		VideoPopup.onVideoLoadFailed(videoPopup);
		return true;
	}
}
