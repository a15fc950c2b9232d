/*
 * Stores and reads string values in the private SharedPreferences file HTML_BLOG_PREFS, calling
 * getSharedPreferences on the constructor's context for every operation. Writes and removals use
 * an editor that is committed before the method returns. Every read ends in getStringOrDefault,
 * and put, getString and removeKey only forward to the other methods.
 */
package com.quarorix.android.db;

import android.content.Context;
import android.content.SharedPreferences;

public class HtmlBlogPrefs {

	public static final String PREFERENCES_NAME = "NPreferences";

	public static final String PREFS_FILE_NAME = "HTML_BLOG_PREFS";

	private Context context = null;

	private int mode = Context.MODE_PRIVATE;

	public HtmlBlogPrefs(Context context) {
		this.context = context;
	}

	/**
	 * 保存数据到本地文件
	 * 
	 * @return 成功返回0 否则返回-1
	 */
	public int putString(String key, String value) {
		if (key == null || value == null)
			return -1;
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously and its boolean result is dropped, so 0 only means both
		// arguments were non-null.
		editor.commit();
		return 0;
	}

	/**
	 * 根据key获取vaule
	 * 
	 * @return 成功返回对应的vaule key为null时返回null 否则返回字符串"null"
	 */
	public String getString2(String key) {

		return getStringOrDefault(key, "null");

	}

	/**
	 * 移除一个key
	 * 
	 * @return 成功返回0 否则返回-1
	 */
	public int remove(String key) {
		if (key == null)
			return -1;
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_FILE_NAME, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
		return 0;
	}

	public int put(String key, String value) {
		return putString(key, value);
	}

	public String getString(String key) {
		return getString2(key);
	}

	public String getString(String key, String defaultValue) {
		return getStringOrDefault(key, defaultValue);
	}

	public int removeKey(String key) {
		return remove(key);
	}

	public String getStringOrDefault(String key, String defaultValue) {
		String temp = null;
		if (key == null)
			return temp;
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE_NAME,
				mode);
		temp = sp.getString(key, defaultValue);
		// A stored text equal to null in any letter case counts as missing; e.g. stored "NULL"
		// with default "x" returns "x".
		if (temp == null || temp.equalsIgnoreCase("null"))
			return defaultValue;
		return temp;
	}

}
