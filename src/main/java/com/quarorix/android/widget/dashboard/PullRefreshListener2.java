/*
 * Pull-to-refresh callback for the subscribed-tag list: logs an analytics event, resets the host's
 * offset to zero and starts a TagLoadTask2 for the first page.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class PullRefreshListener2 implements RefreshCallback {
	final SubscribeTagFragment host;

	PullRefreshListener2(final SubscribeTagFragment host) {
		this.host = host;
	}

	@Override
	public final void onRefresh() {
		ActivityUtils.trackEventNoSession("dashboard订阅帧浏览");
		// Offset 0 makes the task replace the adapter's tags rather than append.
		this.host.offset = 0;
		final TagLoadTask2 task = new TagLoadTask2(this.host,
				this.host.offset);
		task.execute();
	}
}
