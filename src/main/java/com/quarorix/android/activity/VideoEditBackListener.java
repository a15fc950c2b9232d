/*
 * Sends the edit screen's back button click to onBackPressed, just as the system back key would.
 */
package com.quarorix.android.activity;

import android.view.View;

final class VideoEditBackListener implements View.OnClickListener {
	final VideoEditActivity activity;
	VideoEditBackListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
