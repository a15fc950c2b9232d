/*
 * Handles the Next button: pauses playback and refreshes the start and end times. It then either
 * shows a minimum-length toast or starts the export in the background.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;

final class VideoEditNextClickListener implements View.OnClickListener {
	final VideoEditActivity activity;
	VideoEditNextClickListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onClick(View view) {
		activity.pausePlayback();
		activity.updateStartTime();
		activity.updateEndTime();

		// Clips shorter than 2000 are rejected, e.g. start 1000 and end 2500 give 1500 and show
		// video_edit_min_tips.
		if ((activity.endTime - activity.startTime) < 2000) {
			ActivityUtils.sendToastBroadcast(activity, activity.getResources().getString(R.string.video_edit_min_tips), false);
		} else {
			activity.initPrevPage();
			ExecutorUtils.execute(new VideoEditExportRunnable(this));
		}
	}
}
