/*
 * Pull-to-refresh callback that records a tracking event and resets hasMore and offset. A fresh
 * SelectionInfoLoader at offset 0 then replaces the adapter's items instead of appending to them.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class RefreshListener2 implements RefreshCallback {
	final SelectionFragment2 fragment;

	RefreshListener2(SelectionFragment2 selectionFragment2) {
		super();
		fragment = selectionFragment2;
	}

	@Override
	public final void onRefresh() {
		
		ActivityUtils.trackEventNoSession("发现页专题帧浏览");
		fragment.hasMore = true;
		fragment.offset = 0;
		(new SelectionInfoLoader(fragment, fragment.offset))
				.execute();
	}
}
