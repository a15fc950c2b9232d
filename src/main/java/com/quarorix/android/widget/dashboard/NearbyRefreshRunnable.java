/*
 * Clears the adapter's refreshing flag, then starts the list's pull-to-refresh;
 * NearbyUserFragment.initPrevPage posts it through a Handler.
 */
package com.quarorix.android.widget.dashboard;

final class NearbyRefreshRunnable implements Runnable {
    final NearbyUserFragment fragment;

    NearbyRefreshRunnable(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.adapter.setRefreshing(false);
        fragment.startRefresh();
    }
}
