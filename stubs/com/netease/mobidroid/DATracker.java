// Stand-in for com.netease.mobidroid.DATracker (the analytics SDK, not served; its service is not
// rebuilt). Nothing is sent anywhere: every event and session step is written to the log, tag
// "DATracker", as "event <name> <properties>".
package com.netease.mobidroid;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class DATracker {

	private static final String TAG = "DATracker";

	private static final DATracker instance = new DATracker();

	private DATracker() {
	}

	public static DATracker getInstance() {
		return instance;
	}

	/** Starts tracking for the screen context with the app key, version and channel. */
	public static void enableTracker(Context context, String appKey, String version, String channel) {
		Log.i(TAG, "enable " + context.getClass().getSimpleName() + " key=" + appKey + " version="
				+ version + " channel=" + channel);
	}

	public void trackEvent(String name) {
		Log.i(TAG, "event " + name);
	}

	public void trackEvent(String name, Map<String, String> properties) {
		Log.i(TAG, "event " + name + " " + properties);
	}

	/** The screen went to the background. */
	public void close() {
		Log.i(TAG, "close");
	}

	/** The screen came to the front. */
	public void resume() {
		Log.i(TAG, "resume");
	}
}
