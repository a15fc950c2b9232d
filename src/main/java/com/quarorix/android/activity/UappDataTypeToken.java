/*
 * Gson type token that captures UappData so UappLoadTask can parse a fresh network response.
 */
package com.quarorix.android.activity;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.UappData;

final class UappDataTypeToken extends TypeToken<UappData> {
	final UappLoadTask task;

	UappDataTypeToken(UappLoadTask uappLoadTask) {
		task = uappLoadTask;
	}
}
