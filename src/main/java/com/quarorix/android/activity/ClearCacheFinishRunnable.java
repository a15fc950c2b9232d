/*
 * Runs after a cache clear, with a delay, and passes the settings screen's progress dialog to the
 * UI-thread dialog helper.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class ClearCacheFinishRunnable implements java.lang.Runnable {
	final ClearCacheTask task;

	ClearCacheFinishRunnable(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ActivityUtils.showDialogOnUiAlt(task.activity, task.activity.progressDialog);
	}
}
