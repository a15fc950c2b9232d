// Stand-in for com.sina.weibo.sdk.api.share.ApiUtils (Sina Weibo SDK, not served): looks up the
// Weibo client app on this device.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ApiUtils {

	/** The package name of the Weibo client app. */
	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	private ApiUtils() {
	}

	/** The installed Weibo client app, or null when there is none. */
	public static PackageInfo queryWeiboInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
