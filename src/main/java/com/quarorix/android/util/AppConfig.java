package com.quarorix.android.util;

/**
 * Build settings reported with the analytics.
 */
public final class AppConfig {
	/**
	 * The channel (market) this build is published through.
	 */
	public static String channel = "quarorix";

	private AppConfig() {
	}
}
