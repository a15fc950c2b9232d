/*
 * Gson type token reporting List<String>, used by SelectionLoader to parse postDescs.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListToken extends TypeToken<List<String>> {
	final SelectionLoader loader;

	StringListToken(SelectionLoader selectionLoader) {
		super();
		loader = selectionLoader;
	}
}
