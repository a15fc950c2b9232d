/*
 * Seek-bar listener for the edit screen. User drags move the trim position, recompute endTime and
 * seek the player to it. Touching the bar hides the tips and pauses playback.
 */
package com.quarorix.android.activity;

import android.widget.SeekBar;

final class VideoEditSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoEditActivity activity;
	VideoEditSeekListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code is ignored, so only user drags move the end point.
		if (fromUser) {
            activity.seekToProgress(progress);
            activity.updateEndTime();
            activity.seekTo(activity.endTime);
        }
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.hideTips();
        activity.pausePlayback();
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
