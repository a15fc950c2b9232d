/*
 * Gson type token for List<ActivityTag>, used by ActivityTagLoader to parse the server's activity
 * array.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.ActivityTag;

import java.util.List;

final class ActivityTagTypeToken extends
		TypeToken<List<ActivityTag>> {
	final ActivityTagLoader owner;

	ActivityTagTypeToken(ActivityTagLoader activityTagLoader) {
		owner = activityTagLoader;
	}
}
