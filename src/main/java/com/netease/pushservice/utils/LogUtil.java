package com.netease.pushservice.utils;

import android.util.Log;

/**
 * Log Utility
 * logs a message when its priority is at least the level set (android.util.Log priorities)
 */
public class LogUtil {
	/** current level */
	private static int level = Log.INFO;

	/**
	 * make log tag from class name
	 * @param cls
	 * @return
	 */
	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	/**
	 * set log level
	 * @param level android.util.Log priority
	 */
	public static void setLevel(int level) {
		LogUtil.level = level;
	}

	public static void d(String tag, String msg) {
		if (level <= Log.DEBUG) { Log.d(tag, msg); }
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (level <= Log.DEBUG) { Log.d(tag, msg, tr); }
	}

	public static void i(String tag, String msg) {
		if (level <= Log.INFO) { Log.i(tag, msg); }
	}

	public static void e(String tag, String msg) {
		if (level <= Log.ERROR) { Log.e(tag, msg); }
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (level <= Log.ERROR) { Log.e(tag, msg, tr); }
	}
}
