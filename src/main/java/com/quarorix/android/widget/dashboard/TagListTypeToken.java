/*
 * Captures List<TagData> so Gson can deserialize the tags array of a fresh response.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.TagData;

import java.util.List;

final class TagListTypeToken extends TypeToken<List<TagData>> {
	final TagLoadTask owner;

	TagListTypeToken(TagLoadTask tagLoadTask) {
		owner = tagLoadTask;
	}
}
