/*
 * Play/pause toggle: pauses when the player reports playing, otherwise starts playback through the
 * activity's own methods.
 */
package com.quarorix.android.activity;

import android.view.View;

final class VideoEditToggleClickListener implements View.OnClickListener {
	final VideoEditActivity activity;
	VideoEditToggleClickListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onClick(View v) {
		// The activity's player must already be set when the click arrives.
		if (activity.player.isPlaying()) {
            activity.pausePlayback();
        } else {
            activity.startPlayback();
        }
	}
}
