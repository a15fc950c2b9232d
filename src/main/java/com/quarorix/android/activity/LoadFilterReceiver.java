package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.quarorix.android.activity.HomeActivity.loadfilter": brings the home page (page 0) of the
 * index pager into view.
 */
final class LoadFilterReceiver extends BroadcastReceiver {
	final IndexViewPagerActivity activity;

	LoadFilterReceiver(IndexViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(0, true);
		}
	}
}
