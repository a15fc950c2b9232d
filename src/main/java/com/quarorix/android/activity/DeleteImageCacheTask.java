package com.quarorix.android.activity;

import com.quarorix.android.util.ImageDiskCache;

import java.util.TimerTask;

/**
 * Trims the image disk cache once, on a thread of its own.
 */
final class DeleteImageCacheTask extends TimerTask {
	final LoginActivity activity;

	DeleteImageCacheTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ImageDiskCache.getInstance(activity).trimCache();
	}
}
