/*
 * Gson type token for List<BlogData>, used by BlogListLoader to parse the blogs array of a
 * response.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.BlogData;

import java.util.List;

final class BlogListTypeToken extends
		TypeToken<List<BlogData>> {
	final BlogListLoader owner;

	BlogListTypeToken(BlogListLoader blogListLoader) {
		owner = blogListLoader;
	}
}
