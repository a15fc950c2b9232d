package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "RecommendTagPostsActivity_viewpager_intent": brings the recommended-posts page (page 1) of the
 * index pager into view.
 */
final class ViewPagerReceiver extends BroadcastReceiver {
	final IndexViewPagerActivity activity;

	ViewPagerReceiver(IndexViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(1, true);
		}
	}
}
