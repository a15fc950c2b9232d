/*
 * Restarts the activity tag list from the first page on pull-to-refresh. It logs an event, reopens
 * paging and resets the offset before a new loader runs.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

/**
 * 刷新tag监听
 * 
 */
final class ActivityTagRefreshListener implements
		RefreshCallback {
	final ActivityTagFragment owner;

	ActivityTagRefreshListener(
			ActivityTagFragment activityTagFragment) {
		owner = activityTagFragment;
	}

	/**
	 * Fires when user trigger refresh
	 */
	@Override
	public final void onRefresh() {
		ActivityUtils
				.trackEventNoSession("发现页话题帧浏览");
		owner.hasMore = true;
		owner.offset = 0;
		new ActivityTagLoader(owner,
				owner.offset).execute();
	}
}
