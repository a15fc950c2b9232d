/*
 * Reacts to scrolling of BrandsFragment's list. When the last row is visible, more data exists, a
 * page has already loaded (offset above 0), and the fragment is neither loading nor throttled, it
 * shows the loading footer, sets loading and starts a BrandTagTask at the current offset.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final BrandsFragment brandsFragment;

    ScrollListener(BrandsFragment brandsFragment) {
        this.brandsFragment = brandsFragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && this.brandsFragment.hasMore && !this.brandsFragment.throttled && this.brandsFragment.offset > 0 && !this.brandsFragment.loading && this.brandsFragment.hasMore) {
            this.brandsFragment.listView.setLoadingMore(true);
            this.brandsFragment.loading = true;
            new BrandTagTask(this.brandsFragment, this.brandsFragment.offset).execute(new Object[0]);
        }
        // The footer is hidden once hasMore is false. While throttled, the loading state is turned
        // off and a ResetThrottleTask clears the flag after 1000 ms.
        if (!this.brandsFragment.hasMore) {
            this.brandsFragment.listView.hideFooter();
        } else if (this.brandsFragment.throttled) {
            this.brandsFragment.listView.setLoadingMore(false);
        }
        if (this.brandsFragment.throttled) {
            new Handler().postDelayed(new ResetThrottleTask(this), 1000);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Images resume in both cases, but visible items refresh only outside
        // a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.brandsFragment.adapter.resumeImageLoading();
            return;
        }
        this.brandsFragment.adapter.resumeImageLoading();
        this.brandsFragment.refreshVisibleItems();
    }
}
