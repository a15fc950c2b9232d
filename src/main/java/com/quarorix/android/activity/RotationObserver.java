/*
 * Observes the auto-rotate system setting and reads each change back into rotationSetting. The
 * viewer switches to sensor orientation when rotation is on, and is otherwise locked to portrait.
 */
package com.quarorix.android.activity;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Follows the system auto-rotate setting while the photo viewer is open.
 */
final class RotationObserver extends ContentObserver {
	final PhotoViewNewActivity activity;

	RotationObserver(PhotoViewNewActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// A missing setting reads as 0, which keeps the viewer in portrait.
		activity.rotationSetting = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (activity.rotationSetting == 1) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity.lockPortrait();
		}
	}
}
