/*
 * Drives paging and image loading for RecommendTagPostsFragment from list scroll events.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class RecommendTagScrollListener implements AbsListView.OnScrollListener {
    final RecommendTagPostsFragment fragment;
    RecommendTagScrollListener(RecommendTagPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only when the last row is visible, a first page has set offset above 0, no
        // load is running and noMore is unset; e.g. rows 5 to 9 of 10 visible gives 5 + 5 == 10.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && fragment.offset > 0
                && !fragment.loading && !fragment.noMore) {
            fragment.listView.setLoadingMore(true);
            fragment.loading = true;
            // Passing the offset marks the task as load-more.
            new RecommendTagLoadTask(fragment, (byte) 0).execute(fragment.offset);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.adapter.setScrolling(true);
        } else {
            fragment.adapter.setScrolling(false);
            fragment.refreshVisibleItems();
        }
        // Shows the end-of-feed marker on each scroll-state change once noMore is set.
        if (fragment.noMore) {
            fragment.listView.showNoMoreData();
        }
    }
}
