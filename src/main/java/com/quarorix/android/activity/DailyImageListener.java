/*
 * Image callback for the daily screen that ignores loaded images and load errors and always
 * reports that it is not scrolling.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ImageCallback;

final class DailyImageListener implements ImageCallback {
	final DailyActivity activity;

	DailyImageListener(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetImage(Object tag, String url) {
	}

	@Override
	public final void onGetImageError(int status, String url) {
	}

	@Override
	public final boolean isScrolling() {
		return false;
	}
}
