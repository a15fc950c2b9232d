/*
 * Animates the header scroll of a pull-to-refresh view over 190 ms. It reposts itself on a Handler
 * every 16 ms, easing with an accelerate-decelerate curve, until the position reaches fromY or
 * stop is called.
 */
package com.quarorix.android.widget.pull2refresh;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
	
	static final int ANIMATION_DURATION = 190;
	static final int FRAME_DELAY = 16;
	
	final PullToRefreshBase refreshBase;
	private final int scrollFromY;
	private final int scrollToY;
	private final Interpolator interpolator;
	private final Handler handler;
	private boolean continueRunning;
	private long startTime;
	private int currentY;
	
	public SmoothScrollRunnable(PullToRefreshBase base, Handler handler, int toY, int fromY) {
		refreshBase = base;
		continueRunning = true;
		startTime = -1L;
		currentY = -1;
		this.handler = handler;
		scrollToY = toY;
		scrollFromY = fromY;
		interpolator = new AccelerateDecelerateInterpolator();
	}
	
	public final void stop() {
		continueRunning = false;
		handler.removeCallbacks(this);
	}
	
	@Override
	public final void run() {
		// The first run only records the start time. Because currentY is still -1, it reposts
		// without moving the header.
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// Progress is in thousandths of the duration, clamped to 0..1000. For example, after
			// 95 ms it is 500 and easing gives 0.5, so with toY 0 and fromY -100, currentY becomes
			// -50.
			long progress = (System.currentTimeMillis() - startTime) * 1000L / (long)ANIMATION_DURATION;
			progress = Math.max(Math.min(progress, 1000L), 0L);
			int delta = Math.round((float)(scrollToY - scrollFromY) * interpolator.getInterpolation((float)progress / 1000F));
			// Progress 0 yields scrollToY and progress 1000 yields scrollFromY, so the header
			// moves from constructor argument toY to fromY.
			currentY = scrollToY - delta;
			refreshBase.setHeaderScroll(currentY);
		}
		if (continueRunning && scrollFromY != currentY)
			handler.postDelayed(this, FRAME_DELAY);
	}

}
