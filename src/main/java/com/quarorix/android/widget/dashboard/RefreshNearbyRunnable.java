/*
 * Posted by initPrevPage so that refresh, and with it the pull-to-refresh state, runs on a later
 * pass of the handler's queue.
 */
package com.quarorix.android.widget.dashboard;

final class RefreshNearbyRunnable implements Runnable {
    final TagNearbyFragment fragment;

    RefreshNearbyRunnable(TagNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refresh();
    }
}
