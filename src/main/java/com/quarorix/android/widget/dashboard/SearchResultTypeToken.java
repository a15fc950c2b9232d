/*
 * Gives Gson the SearchResult type that SearchTask uses to parse suggestion replies.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.SearchResult;

final class SearchResultTypeToken extends TypeToken<SearchResult> {
	final SearchTask owner;

	SearchResultTypeToken(SearchTask task) {
		owner = task;
	}

}
