/*
 * Gson type token whose getType() yields List<TagData>, used by TagLoadTask2 to parse the tags
 * array of an API reply.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.TagData;

import java.util.List;

final class TagListTypeToken2 extends TypeToken<List<TagData>> {
	final TagLoadTask2 task;

	TagListTypeToken2(final TagLoadTask2 task) {
		this.task = task;
	}
}
