/*
 * Clicking only hides the edit screen's tips; it does not start or pause playback.
 */
package com.quarorix.android.activity;

import android.view.View;

final class VideoEditPlayClickListener implements View.OnClickListener {
	final VideoEditActivity activity;
	VideoEditPlayClickListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onClick(View v) {
		activity.hideTips();
	}
}
