package com.quarorix.android.video.ui;

import com.quarorix.android.R;

/**
 * The tips of the camcorder, each with its text and its background.
 */
public enum TipType {
	TAP_TO_RECORD(R.string.camcorder_tip_tap_to_record),
	TAP_TO_CONTINUE(R.string.camcorder_tip_tap_to_continue),
	MIN_VIDEO_LENGTH(R.string.camcorder_tip_min_video_length);

	private final int textRes;

	private TipType(int textRes) {
		this.textRes = textRes;
	}

	public int getTextRes() {
		return textRes;
	}

	public int getBackgroundRes() {
		return android.R.drawable.toast_frame;
	}
}
