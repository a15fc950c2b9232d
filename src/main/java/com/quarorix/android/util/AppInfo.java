package com.quarorix.android.util;

import com.quarorix.android.widget.update.AppUpdater;

/**
 * The installed app's version, as its package gives it.
 */
public final class AppInfo {
	public static String versionName = AppUpdater.getCurrentVersionName();

	private AppInfo() {
	}
}
