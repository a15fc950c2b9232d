/*
 * Gson type token that captures UappData so UappLoadTask can deserialize the cached first page.
 */
package com.quarorix.android.activity;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.UappData;

final class CachedUappDataTypeToken extends TypeToken<UappData> {
	final UappLoadTask task;
	CachedUappDataTypeToken(UappLoadTask loadTask) {
		task = loadTask;
	}
}
