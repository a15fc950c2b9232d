/*
 * On pull-to-refresh with a network available, leaves the cache path and clears the end-of-list
 * flag. It then records a page-view event by site level and starts a full reload.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class FindFriendsRefreshListener implements RefreshCallback {

	final FindFriendsActivity activity;

	FindFriendsRefreshListener(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		if (ActivityUtils.isNetworkAvailable()) {
			if (this.activity.fetching) {
				this.activity.fetching = false;
			}
			this.activity.loading = false;
		}
		if (this.activity.site == 0) {
			ActivityUtils.trackEventSimple("找好友页浏览");
		} else {
			ActivityUtils.trackEventSimple("找好友二级页浏览");
		}
		// No arguments means a refresh, not a load-more.
		new FindFriendsLoadTask(this.activity, (byte) 0).execute(new Object[0]);
	}
}
