package com.quarorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The helpers the sign-in, guide and blog-creation screens call, over ActivityUtils and
 * DeviceUtils.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	public static String getAppVersion(Context context) {
		return DeviceUtils.getVersionName(context);
	}

	/**
	 * Back on the first screen of the app leaves it for the home screen.
	 */
	public static void handleExit(Activity activity) {
		ActivityUtils.goToHomeScreen(activity);
	}

	public static boolean isTextEmpty(TextView view) {
		return TextUtils.isEmpty(view.getText());
	}

	public static void setupTitleBar(Activity activity, String title, String buttonText,
			View.OnClickListener buttonListener, View.OnClickListener back) {
		ActivityUtils.setupTitleBar(activity, title, buttonText, buttonListener, back);
	}

	public static void trackEvent(String event) {
		ActivityUtils.trackEvent(event);
	}
}
