/*
 * Playable check that clears the progress indicator's animation and then always allows playback by
 * returning true.
 */
package com.quarorix.android.activity;

import com.quarorix.android.video.player.Playable;

final class VideoEditClearAnimListener implements Playable {
	final VideoEditActivity activity;
	VideoEditClearAnimListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final boolean canPlay() {
		activity.progressIndicator.clearAnimation();
        return true;
	}
}
