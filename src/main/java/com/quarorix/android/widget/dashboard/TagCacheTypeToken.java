/*
 * Gson type token whose getType() yields List<TagData>, used by TagLoadTask2 to read cached
 * subscribed-tag JSON.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.TagData;

import java.util.List;

final class TagCacheTypeToken extends TypeToken<List<TagData>> {
	final TagLoadTask2 task;

	TagCacheTypeToken(final TagLoadTask2 task) {
		this.task = task;
	}
}
