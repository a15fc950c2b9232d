/*
 * Drops any click that comes within 600 ms of the previous one and forwards the rest to
 * onThrottledClick, which subclasses implement.
 */
package com.quarorix.android.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL_MS = 600;

	private long lastClickTime;

	public abstract void onThrottledClick(View view);

	@Override
	public final void onClick(View view) {
		long thisClickTime = SystemClock.uptimeMillis();
		long timeElapsed = thisClickTime - lastClickTime;
		// The time is stored even for dropped clicks, so taps every 500 ms are dropped after the
		// first, and a gap of exactly 600 ms is dropped too; the first click compares against 0
		// and passes.
		lastClickTime = thisClickTime;

		if (timeElapsed > MIN_CLICK_INTERVAL_MS) {
			onThrottledClick(view);
		}
	}

}
