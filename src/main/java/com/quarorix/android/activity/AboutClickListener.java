/*
 * Handles clicks on the about screen by opening the system browser at the app updater's download
 * URL, using the activity passed in at construction.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.update.AppUpdater;

final class AboutClickListener implements android.view.View.OnClickListener {
	final AboutQuarorixActivity activity;

	AboutClickListener(AboutQuarorixActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.openSystemBrowser(activity, AppUpdater.downloadUrl);
	}
}
