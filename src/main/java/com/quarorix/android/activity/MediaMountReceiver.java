package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Recomputes the camera screen's free storage space whenever storage is mounted, unmounted or
 * being checked, or when the media scanner finishes.
 */
final class MediaMountReceiver extends BroadcastReceiver
{

	final MCamera camera;

	MediaMountReceiver(MCamera mCamera) {
		super();
		camera = mCamera;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The log text is built but never written.
		String logMessage = (new StringBuilder("Received intent action=")).append(action).toString();
		if (action.equals("android.intent.action.MEDIA_MOUNTED") || action.equals("android.intent.action.MEDIA_UNMOUNTED") || action.equals("android.intent.action.MEDIA_CHECKING")) {
			// All four listed actions lead to the same update; an action not on the list does
			// nothing.
			camera.updateFreeSpace();
		} else if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
			camera.updateFreeSpace();
		}
	}
}
