/*
 * On pull-to-refresh of the recommended tag list, records an analytics event, resets the
 * fragment's paging offset to 0 and reloads the first page with a new TagLoadTask.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class PullRefreshListener implements RefreshCallback {
	final RecommendTagFragment owner;

	PullRefreshListener(RecommendTagFragment recommendTagFragment) {
		owner = recommendTagFragment;
	}

	@Override
	public final void onRefresh() {
		ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u6807\u7B7E\u5E27\u6D4F\u89C8");
		// Offset 0 makes TagLoadTask replace the adapter's tags instead of appending to them.
		owner.offset = 0;
		(new TagLoadTask(owner, owner.offset)).execute(new Object[0]);
	}
}
