// Stand-in for com.sina.weibo.sdk.utils.Utility (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

	private Utility() {
	}

	/** A new unique id. */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
