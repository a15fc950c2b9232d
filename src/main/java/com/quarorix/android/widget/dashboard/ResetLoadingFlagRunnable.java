/*
 * Posted one second later by NearbyScrollListener2 while the fragment is refreshing; clearing
 * refreshing lets later scroll events load more pages.
 */
package com.quarorix.android.widget.dashboard;

final class ResetLoadingFlagRunnable implements Runnable {
    final NearbyScrollListener2 scrollListener;

    ResetLoadingFlagRunnable(NearbyScrollListener2 scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        scrollListener.fragment.refreshing = false;
    }
}
