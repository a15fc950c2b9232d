/*
 * Runnable that hides the soft keyboard for the held activity through ActivityUtils.hideKeyboard
 * when run.
 */
package com.quarorix.android.util;

import android.app.Activity;

final class ActivityFinishRunnable implements Runnable {
	final Activity activity;

	ActivityFinishRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActivityUtils.hideKeyboard(activity);
	}
}
