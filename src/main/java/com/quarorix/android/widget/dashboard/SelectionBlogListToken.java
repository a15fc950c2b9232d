/*
 * Gson type token reporting List<SelectionBlog>, used by SelectionLoader to parse a selection's
 * blogs array.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.SelectionBlog;

import java.util.List;

final class SelectionBlogListToken extends TypeToken<List<SelectionBlog>> {
	final SelectionLoader loader;

	SelectionBlogListToken(SelectionLoader selectionLoader) {
		super();
		loader = selectionLoader;
	}
}
