package com.quarorix.android.activity;

import android.view.View;

/**
 * The back control on the cover screen acts the same as the system back key.
 */
final class VideoCoverBackListener implements View.OnClickListener {
	final VideoCoverActivity activity;
	VideoCoverBackListener(VideoCoverActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
