// Stand-in for com.crashlytics.android.Crashlytics (the crash-report SDK, not served; its service
// is not rebuilt): start reports nothing anywhere and only says so in the log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

	private Crashlytics() {
	}

	public static void start(Context context) {
		Log.i("Crashlytics", "crash reports are not sent: no crash-report service here");
	}
}
