package com.quarorix.android.activity;

import android.widget.AbsListView;

/**
 * Starts the next page when the last row becomes visible.
 */
final class HotScrollListener implements AbsListView.OnScrollListener {
    final HotActivity activity;

    HotScrollListener(HotActivity paramHotActivity) {
        this.activity = paramHotActivity;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // hasMore is set while a page is loading and cleared in HotLoadTask.onPostExecute, so one
        // page is requested at a time. Loading stops once offset reaches totalNum.
        if ((paramInt2 > 0) && (paramInt1 + paramInt2 == paramInt3) && (!this.activity.hasMore) && (this.activity.offset < this.activity.totalNum)) {
            this.activity.footerView.setVisibility(0);
            this.activity.hasMore = true;
            // Passing an argument makes the task append rather than replace the list.
            new HotLoadTask(this.activity).execute(new Integer[]{Integer.valueOf(this.activity.offset)});
        }
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    }
}
