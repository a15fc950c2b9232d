/*
 * Gson type token whose generic supertype lets getType() report List<SelectionInfo>; it is used to
 * parse the cached selections JSON.
 */
package com.quarorix.android.widget.dashboard;

import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.SelectionInfo;

import java.util.List;

final class CachedSelectionInfoListToken extends TypeToken<List<SelectionInfo>> {
	final SelectionInfoLoader loader;

	CachedSelectionInfoListToken(SelectionInfoLoader selectionInfoLoader) {
		super();
		loader = selectionInfoLoader;
	}
}
