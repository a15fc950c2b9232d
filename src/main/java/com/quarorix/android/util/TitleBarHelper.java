package com.quarorix.android.util;

import android.content.Context;

public final class TitleBarHelper {

	private TitleBarHelper() {
	}

	/**
	 * Whether a network is connected; see ActivityUtils.isNetworkAvailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return ActivityUtils.isNetworkAvailable();
	}
}
