package com.quarorix.android.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the photo viewer. It holds the activity weakly, so a message that
 * arrives after the activity is gone is dropped.
 */
final class WeakActivityHandler extends Handler {
	private final WeakReference<PhotoViewNewActivity> activityRef;

	WeakActivityHandler(PhotoViewNewActivity activity) {
		this.activityRef = new WeakReference<PhotoViewNewActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		PhotoViewNewActivity activity = this.activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
			case PhotoViewNewActivity.MSG_PHOTO:
				activity.showPhoto(msg);
				break;
			case PhotoViewNewActivity.MSG_EXIF:
				activity.setExifButtonVisible(msg);
				break;
		}
	}
}
