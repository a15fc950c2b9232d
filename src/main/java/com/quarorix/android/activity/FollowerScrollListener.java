/*
 * Drives paging and row refresh for the follower list. Reaching the bottom starts the next
 * FollowerLoadTask from activity.offset, and the scroll state switches the adapter's flinging mode
 * on and off.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class FollowerScrollListener implements AbsListView.OnScrollListener {
    final BlogFollowerActivity activity;

    FollowerScrollListener(BlogFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // True when the last visible row is the last row, e.g. first 10 plus 8 visible equals 18
        // total. The check visibleItemCount > 0 skips callbacks for an empty list.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // 数据未完全加载
            if (activity.offset > 0 && !activity.loading && activity.offset < activity.totalNum) {
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loading = true;
                new FollowerLoadTask(activity).execute(activity.offset);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flinging puts the adapter in flinging mode. Any other state clears that mode and calls
        // refreshHolders on the activity to update the visible rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.adapter.setFlinging(true);
        } else {
            activity.adapter.setFlinging(false);
            activity.refreshHolders();
        }
    }

}
