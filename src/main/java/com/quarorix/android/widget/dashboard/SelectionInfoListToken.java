/*
 * Gson type token reporting List<SelectionInfo>, used when parsing the selections array of a fresh
 * network response.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.SelectionInfo;

import java.util.List;

final class SelectionInfoListToken extends
		TypeToken<List<SelectionInfo>> {
	final SelectionInfoLoader loader;

	SelectionInfoListToken(SelectionInfoLoader selectionInfoLoader) {
		super();
		loader = selectionInfoLoader;
	}
}
