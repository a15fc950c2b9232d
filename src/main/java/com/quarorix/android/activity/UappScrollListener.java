/*
 * Pages the uapp list. When the last item is visible, more data exists, offset is positive and no
 * load is running, it shows the loading footer, sets loading and starts UappLoadTask from the
 * current offset. Whenever hasMore is false it shows the no-more footer.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class UappScrollListener implements AbsListView.OnScrollListener {
    final UappActivity activity;

    UappScrollListener(UappActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getLastVisiblePosition() == view.getCount() - 1 && this.activity.hasMore && this.activity.offset > 0 && !this.activity.loading && this.activity.hasMore) {
            this.activity.listView.setFooterLoading(true);
            // loading is set before execute, so further onScroll calls do not start a second task
            // while this one runs.
            this.activity.loading = true;
            new UappLoadTask(this.activity, this.activity.offset).execute(new Object[0]);
        }
        if (!this.activity.hasMore) {
            this.activity.listView.showNoMoreFooter();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
