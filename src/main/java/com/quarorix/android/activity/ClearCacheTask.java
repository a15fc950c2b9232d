/*
 * Clears the image disk cache off the UI thread and reports the result on the settings screen.
 * doInBackground runs the trim and wraps its outcome in a Boolean. onPostExecute then posts the
 * progress-dialog runnable after the activity's pollDelay. It broadcasts a toast flagged true on
 * success and false on failure, and on success it rewrites the cache size label.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.os.Handler;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ImageDiskCache;

final class ClearCacheTask extends AsyncTask {
	final AppSettingsActivity activity;

	private ClearCacheTask(AppSettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	/**
	 * The byte argument is ignored and only lets package code reach the private constructor.
	 */
	ClearCacheTask(AppSettingsActivity settingsActivity, byte unused) {
		this(settingsActivity);
	}

	private Boolean clearCache() {
		boolean cleared;
		try {
			// Any exception is reported as a false result, which shows the failure toast, as is a
			// cache the trim could not clear (no storage).
			cleared = ImageDiskCache.getInstance(activity).trimCache();
		} catch (Exception e) {
			e.printStackTrace();
			cleared = false;
		}
		return Boolean.valueOf(cleared);
	}

	private void showCacheResult(Boolean success) {
		(new Handler()).postDelayed(new ClearCacheFinishRunnable(this), activity.pollDelay);
		if (!success)
			ActivityUtils.sendToastBroadcast(activity, "\u7F13\u5B58\u6E05\u9664\u5931\u8D25", false);
		else {
			ActivityUtils.sendToastBroadcast(activity, "\u7F13\u5B58\u6E05\u9664\u6210\u529F", true);
			activity.cacheSizeText.setText((new StringBuilder(String.valueOf(ImageDiskCache.getInstance(activity).getCacheSizeMb()))).append(" MB").toString());
		}
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return clearCache();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground returns clearCache's Boolean.valueOf result, which
		// is never null.
		Boolean success = (Boolean) result;
		(new Handler()).postDelayed(new ClearCacheFinishRunnable(this), activity.pollDelay);
		if (!success.booleanValue())
			ActivityUtils.sendToastBroadcast(activity, "\u7F13\u5B58\u6E05\u9664\u5931\u8D25", false);
		else {
			ActivityUtils.sendToastBroadcast(activity, "\u7F13\u5B58\u6E05\u9664\u6210\u529F", true);
			// The size is read again after the trim and shown as the number followed by " MB".
			activity.cacheSizeText.setText((new StringBuilder(String.valueOf(ImageDiskCache.getInstance(activity).getCacheSizeMb()))).append(" MB").toString());
		}
	}
}
