/*
 * Drives load-more for the nearby list and pauses adapter image work during flings. It also keeps
 * the list footer in step with hasMore and the isScrollPaused flag.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.widget.AbsListView;

final class NearbyScrollListener implements AbsListView.OnScrollListener {
    final NearbyUserFragment fragment;

    NearbyScrollListener(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // offset > 0 keeps this path from loading the first page, which the refresh and
        // open-location paths load at offset 0.
        if (((view.getLastVisiblePosition() == view.getCount() - 1) && (fragment.hasMore))
            && (!fragment.isScrollPaused) && (fragment.offset > 0) && (!fragment.isLoading) && (fragment.hasMore)) {
            fragment.listView.setLoadingMore(true);
            fragment.isLoading = true;
            new NearbyBlogsLoader(fragment, fragment.offset).execute();
        }
        if (!fragment.hasMore) {
            fragment.listView.showNoMoreData();
        } else if (fragment.isScrollPaused) {
            fragment.listView.setLoadingMore(false);
        }
        if (fragment.isScrollPaused) {
            // Each scroll callback while the flag is set posts another one-second reset through
            // ResetScrollFlagRunnable.
            new Handler().postDelayed(new ResetScrollFlagRunnable(this), 1000L);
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
