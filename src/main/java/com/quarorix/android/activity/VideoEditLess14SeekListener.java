/*
 * Seek-bar listener for VideoEditLess14Activity. A user drag moves the trim position, recomputes
 * endTime and seeks to it. Touching the bar hides the tips and pauses playback.
 */
package com.quarorix.android.activity;

import android.widget.SeekBar;

final class VideoEditLess14SeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoEditLess14Activity activity;
	VideoEditLess14SeekListener(VideoEditLess14Activity videoEditLess14Activity) {
		activity = videoEditLess14Activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changed from code is ignored; only drags run the steps, in the order position,
		// end time, seek.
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
