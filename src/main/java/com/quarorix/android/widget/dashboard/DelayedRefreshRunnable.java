/*
 * Runnable that turns on the dashboard's refreshing state through setRefreshing(true).
 */
package com.quarorix.android.widget.dashboard;

final class DelayedRefreshRunnable implements Runnable {
	final DashboardFragment fragment;
	
	DelayedRefreshRunnable(DashboardFragment dashboardFragment)
	{
		super();
		fragment = dashboardFragment;
	}

	@Override
	public final void run()
	{
	    fragment.setRefreshing(true);
	}
}
