package com.quarorix.android.activity;

import android.widget.AbsListView;

/**
 * Loads the next message page when the list reaches its end.
 */
final class AllMessageScrollListener implements AbsListView.OnScrollListener {
    final AllMessageActivity activity;

    AllMessageScrollListener(AllMessageActivity paramAllMessageActivity) {
        this.activity = paramAllMessageActivity;
    }

    private void scheduleTask(long paramLong) {
        this.activity.listView.postDelayed(new DelayedTaskRunnable(this), paramLong);
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // Loading runs only after a first page exists (offset > 0), with no refresh or load in
        // progress and hasMoreData false.
        if ((paramInt2 > 0) && (paramInt1 + paramInt2 == paramInt3) && (!this.activity.listView.isRefreshing())
                && (this.activity.offset > 0) && (!this.activity.loadingMore)
                && (!this.activity.hasMoreData)) {
            // wait for the pull-down header to settle before loading more
            if ((paramInt1 == 0) && (this.activity.listView.getScrollY() != 0)) {
                // At the top with the view still scrolled, the pull header is moving. The 190 ms
                // delay lets it settle first.
                scheduleTask(190L);
            } else {
                scheduleTask(0L);
            }
        }
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // State 2 is SCROLL_STATE_FLING. The adapter is told while flinging, and rows are redrawn
        // once the list slows or stops.
        if (paramInt == 2) {
            this.activity.adapter.setScrolling(true);
        } else {
            this.activity.adapter.setScrolling(false);
            this.activity.adapter.notifyDataSetChanged();
        }
        if (this.activity.hasMoreData) {
            this.activity.listView.resetFooter();
        }
    }
}
