/*
 * Sends the cover screen's back button click to the activity's onBackPressed, just as the system
 * back key would.
 */
package com.quarorix.android.activity;

import android.view.View;

final class VideoCoverBackListener implements View.OnClickListener {
	final VideoCoverActivity activity;
	VideoCoverBackListener(VideoCoverActivity videoCoverActivity) {
		activity = videoCoverActivity;
	}
	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
