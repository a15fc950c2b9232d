/*
 * Subclasses Gson's TypeToken so that the Map<String, String> type argument stays available at
 * runtime for parsing.
 */
package com.quarorix.android.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapTypeToken extends
		TypeToken<Map<String, String>> {
	StringMapTypeToken(WebViewUtils param) {
		utils = param;
	}
	
	private final WebViewUtils utils;
}
