package com.quarorix.android.db;

import android.content.Context;

/**
 * The app's preference file (HTML_BLOG_PREFS) under the names the sign-in screen uses.
 */
public final class PreferenceStore extends HtmlBlogPrefs {

	public PreferenceStore(Context context) {
		super(context);
	}

	/**
	 * @return the value, or the string "null" when there is none
	 */
	public String getValue(String key) {
		return getString2(key);
	}

	public String getValueOrDefault(String key, String defaultValue) {
		return getStringOrDefault(key, defaultValue);
	}

	public int putValue(String key, String value) {
		return putString(key, value);
	}
}
