/*
 * Pull-to-refresh callback that reloads the dashboard. It first resets the previous-page tip, but
 * only when the tip is shown and the network is available.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class DashboardRefreshListener implements RefreshCallback {
	final DashboardActivity activity;

	DashboardRefreshListener(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if ((this.activity.showTip)
				&& (ActivityUtils.isNetworkAvailable())) {
			this.activity.initPrevPage();
		}
		ActivityUtils.trackEventSimple("Dashboard页面浏览");
		// No execute argument is passed, unlike the scroll listener, which passes loadingState.
		new DashboardLoadTask(this.activity, (byte) 0).execute();
	}
}
