/*
 * Scroll handler for the nearby list that drives paging and the list footer. When the last row is
 * visible it starts a BlogListLoader at the fragment's pageOffset and sets the loading flag. It
 * hides the footer once hasMore is false. While refreshing is set, each scroll event posts a
 * ResetLoadingFlagRunnable that clears that flag one second later.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.widget.AbsListView;

final class NearbyScrollListener2 implements AbsListView.OnScrollListener {
    final TagNearbyFragment fragment;

    NearbyScrollListener2(TagNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            // pageOffset > 0 keeps this path from requesting the first page, which
            // onActivityCreated and the refresh callback start; loading, set just below, stops
            // later scroll events from starting another loader.
            if (fragment.hasMore && !fragment.refreshing && fragment.pageOffset > 0 && !fragment.loading && fragment.hasMore) {
                fragment.listView.setLoading(true);
                fragment.loading = true;
                new BlogListLoader(fragment, fragment.pageOffset).execute();
            }
        }
        if (!fragment.hasMore) {
            fragment.listView.hideFooter();
        } else if (fragment.refreshing) {
            fragment.listView.setLoading(false);
        }
        if (fragment.refreshing) {
            new Handler().postDelayed(new ResetLoadingFlagRunnable(this), 1000);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the fling stops, the list is redrawn with scrolling
        // off.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.adapter.setScrolling(true);
        } else {
            fragment.adapter.setScrolling(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
