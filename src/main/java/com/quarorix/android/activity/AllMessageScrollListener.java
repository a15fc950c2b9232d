/*
 * Watches scrolling of the AllMessageActivity list and reads and writes only flags and views held
 * on that activity. When the last row comes into view and the activity's flags allow it, it posts
 * a DelayedTaskRunnable on the list. On each scroll-state change it switches the adapter's
 * scrolling mode and resets the footer.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class AllMessageScrollListener implements AbsListView.OnScrollListener {
    final AllMessageActivity activity;

    AllMessageScrollListener(AllMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts a new DelayedTaskRunnable that wraps this listener to the list's message queue; a
     * delay of 0 runs it on the next pass of the UI thread.
     */
    private void scheduleTask(long delay) {
        this.activity.listView.postDelayed(new DelayedTaskRunnable(this), delay);
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the final row is visible, e.g. rows 10 to 19 of 20 (10 + 10 == 20), no
        // refresh is running, offset is positive, and neither loadingMore nor hasMoreData is set.
        if ((visibleItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && (!this.activity.listView.isRefreshing())
                && (this.activity.offset > 0) && (!this.activity.loadingMore)
                && (!this.activity.hasMoreData)) {
            // wait for the pull-down header to settle before loading more
            if ((firstVisibleItem == 0) && (this.activity.listView.getScrollY() != 0)) {
                scheduleTask(190L);
            } else {
                scheduleTask(0L);
            }
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter is told while flinging, and rows are redrawn once the list slows or stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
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
