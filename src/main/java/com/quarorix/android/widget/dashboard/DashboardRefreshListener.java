/*
 * Pull-to-refresh callback for the dashboard: records an analytics event and starts a
 * DashboardLoadTask with no arguments, which is a full reload.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class DashboardRefreshListener implements RefreshCallback {
	final DashboardFragment fragment;
	
	DashboardRefreshListener(DashboardFragment dashboardFragment)
	{
		super();
		fragment =dashboardFragment;
	}

	@Override
	public final void onRefresh()
	{
		// A fragment held on the local cache goes back to network loading once a network is
		// available.
		if(fragment.refreshing)
		{
			boolean networkAvailable = ActivityUtils.isNetworkAvailable();
			if(networkAvailable)
				fragment.refreshing = false;
		}
		
		ActivityUtils.trackEventSimple("dashboard关注帧浏览");
		ExecutorUtils.executeTask(new DashboardLoadTask(fragment));
	}
}
