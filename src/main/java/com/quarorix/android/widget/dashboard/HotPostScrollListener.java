/*
 * Starts load-more hot post requests when the list is scrolled to its end, and switches the
 * adapter's scrolling mode so image loading waits during flings.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class HotPostScrollListener implements AbsListView.OnScrollListener {
    final HotPostFragment fragment;

    HotPostScrollListener(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the last item is visible, the offset is positive, no load is running and
        // the end has not been reached. Setting loading before execute stops repeated scroll
        // callbacks from starting a second task; the offset argument marks the call as a
        // load-more.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && this.fragment.offset > 0 && !this.fragment.loading && !this.fragment.noMoreData) {
            this.fragment.listView.setLoadingMore(true);
            this.fragment.loading = true;
            new HotPostsTask(this.fragment).execute(new Object[]{Integer.valueOf(this.fragment.offset)});
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // During a fling, images wait until scrolling slows, then pending ones are loaded.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.fragment.adapter.setScrolling(true);
        } else {
            this.fragment.adapter.setScrolling(false);
            this.fragment.refreshVisibleItems();
        }
        // Shows the no-more footer on any scroll-state change once the last page has arrived.
        if (this.fragment.noMoreData) {
            this.fragment.listView.showNoMoreFooter();
        }
    }
}
