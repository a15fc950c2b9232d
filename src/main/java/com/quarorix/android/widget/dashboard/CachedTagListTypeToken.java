/*
 * Captures the generic type List<TagData> so Gson can turn the cached tag JSON back into a typed
 * list.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.TagData;

import java.util.List;

final class CachedTagListTypeToken extends TypeToken<List<TagData>> {
	final TagLoadTask owner;

	CachedTagListTypeToken(TagLoadTask tagLoadTask) {
		owner = tagLoadTask;
	}
}
