/*
 * Runnable that ScrollListener posts with a delay; it clears BrandsFragment's throttled flag so
 * scroll-triggered page loads can start again.
 */
package com.quarorix.android.widget.dashboard;

final class ResetThrottleTask implements Runnable {
    final ScrollListener listener;

    ResetThrottleTask(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    @Override
    public final void run() {
        this.listener.brandsFragment.throttled = false;
    }
}
