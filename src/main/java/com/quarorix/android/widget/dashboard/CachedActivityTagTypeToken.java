/*
 * Gson type token for List<ActivityTag>, used by ActivityTagLoader when it reads the first page
 * back from the AccountDb cache.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.ActivityTag;

import java.util.List;

final class CachedActivityTagTypeToken extends
		TypeToken<List<ActivityTag>> {
	final ActivityTagLoader owner;

	CachedActivityTagTypeToken(
			ActivityTagLoader activityTagLoader) {
		owner = activityTagLoader;
	}
}
