/*
 * Looks up resource ids and values by name through a single stored Context. getInstance must run
 * first, because every static lookup reads instance.context, and calling one earlier throws
 * NullPointerException. Named lookups resolve either in the app's own package or in the platform's
 * android package through Resources.getIdentifier.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceUtils {
	private static final String ANDROID_PACKAGE = "android";
	private Context context = null;
	private String packageName = null;
	private static ResourceUtils instance = null;

	private static String getResourceName(int resId) {
		String resName = null;

		try {
			// An id with no entry falls back to its decimal text, so 42 becomes "42".
			resName = instance.context.getResources().getResourceEntryName(resId);
		} catch (Resources.NotFoundException e) {
			resName = String.valueOf(resId);
		}

		return resName;
	}

	private static int getResourceId(String name, String def) {
		return getResourceIdInPackage(name, def, instance.context.getPackageName());
	}

	private static int getResourceIdInAndroid(String name, String def) {
		return getResourceIdInPackage(name, def, ANDROID_PACKAGE);
	}

	public static int getAndroidDrawableId(String name) {
		return getResourceIdInPackage(name, "drawable", ANDROID_PACKAGE);
	}

	private static int getAttrId(String name) {
		return getResourceIdInPackage(name, "attr", ANDROID_PACKAGE);
	}

	private static int getResourceIdInPackage(String name, String def, String packageName) {
		Resources resources = instance.context.getResources();
		// getIdentifier returns 0 when no resource matches, so callers get 0 rather than an
		// exception.
		return resources.getIdentifier(name, def, packageName);
	}

	public static String getString3(String context) {
		// The argument is the string's entry name. A name with no match gives id 0, and getString
		// then throws Resources.NotFoundException.
		return instance.context.getResources().getString(ResourceUtils.getStringId(context));
	}

	public static int getStringId(String context) {
		return ResourceUtils.getResourceId(context, "string");
	}

	public static int getLayoutId(String context) {
		return ResourceUtils.getResourceId(context, "layout");
	}

	public static int getViewId(String context) {
		return ResourceUtils.getResourceId(context, "id");
	}

	public static int getDrawableId(String context) {
		return ResourceUtils.getResourceId(context, "drawable");
	}

	public static Drawable getDrawable2(String context) {
		return instance.context.getResources().getDrawable(ResourceUtils.getDrawableId(context));
	}

	private static Drawable getAndroidDrawable(String context) {
		return instance.context.getResources().getDrawable(
				ResourceUtils.getAndroidDrawableId(context));
	}

	private static int getMenuId(String context) {
		return ResourceUtils.getResourceId(context, "menu");
	}

	public static boolean isNotInitialized() {
		return instance == null;
	}

	public static Context getContext() {
		// Throws NullPointerException if getInstance has not run yet. isNotInitialized lets
		// callers check first.
		return instance.context;
	}

	public static ResourceUtils getInstance(Context context) {
		// Only the first call stores its context. Later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new ResourceUtils();
			instance.context = context;
		}
		return instance;
	}
}
