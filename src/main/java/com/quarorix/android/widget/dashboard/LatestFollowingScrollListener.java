/*
 * Drives load-more for the follow feed: reaching the bottom of the list starts a
 * LatestFollowingTask with the saved cursor, and a fling pauses adapter image work until scrolling
 * settles.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class LatestFollowingScrollListener implements AbsListView.OnScrollListener {
    final LatestFollowingFragment fragment;

    LatestFollowingScrollListener(LatestFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            // Bottom means the last visible row is the last row, e.g. first 5 plus 5 visible
            // equals 10 total. lastTime > 0 excludes both the unset value -1 and the end marker 0.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && (fragment.lastTime > 0L)
                && (!fragment.isLoading)) {
                if (!fragment.isRefreshing) {
                    fragment.listView.setLoadingMore(true);
                    fragment.isLoading = true;
                    // isLoading is set before the task runs and cleared by the task's showFeed.
                    new LatestFollowingTask(fragment, (byte) 0).execute(new Object[] { Long.valueOf(fragment.lastTime),
                        Long.valueOf(fragment.lastSourceId) });
                }
            }
        }
        if (fragment.isRefreshing) {
            fragment.listView.showNoMoreData();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Visible images are refreshed once the fling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.adapter.setScrolling(true);
        } else {
            fragment.adapter.setScrolling(false);
            fragment.refreshVisibleItems();
        }
    }
}
