/*
 * Puts the fragment's list into its refreshing state; LatestFollowingFragment.initPrevPage posts
 * it through a new Handler.
 */
package com.quarorix.android.widget.dashboard;

final class StartRefreshRunnable implements Runnable {
    final LatestFollowingFragment fragment;

    StartRefreshRunnable(LatestFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.listView.setRefreshing(true);
    }
}
