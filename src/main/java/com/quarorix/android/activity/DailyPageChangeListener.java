/*
 * Pager listener that reports each newly selected page to the daily activity. The scroll callbacks
 * only pass through to the base listener.
 */
package com.quarorix.android.activity;

import android.support.v4.view.ViewPager;

final class DailyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final DailyActivity activity;

	DailyPageChangeListener(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		super.onPageSelected(position);
		// The base listener runs first, and then the activity records the new position.
		this.activity.setCurrentPosition(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	/**
	 * The byte argument is ignored, making this the same as the one-argument constructor.
	 */
	DailyPageChangeListener(DailyActivity activity, byte marker) {
		this(activity);
	}
}
