/*
 * Starts loading the next page of notices when the user scrolls to the end of the list, and sets
 * the adapter's refreshing flag while a fling is in progress. It shares offset, loaded and
 * hasMoreData with AllNoticesActivity, and sets loaded itself before it starts NoticeLoadTask.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class AllNoticesScrollListener
        implements AbsListView.OnScrollListener
{
    final AllNoticesActivity activity;

    AllNoticesScrollListener(AllNoticesActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean shouldLoad = true;
        // True only at the bottom of a list that has been scrolled: first 10, visible 5 and total
        // 15 gives 10 + 5 == 15, while a firstVisibleItem of 0 never passes.
        if (visibleItemCount > 0 && firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if ((activity.offset <= 0) || (activity.loaded) || (activity.hasMoreData)) {
                shouldLoad = false;
            }
            if (shouldLoad) {
                activity.listView.setLoadingMore(true);
                // Set before the task starts, so further scroll callbacks at the bottom do not
                // start a second load.
                activity.loaded = true;
                (new NoticeLoadTask(activity, (byte)0)).execute(new Integer[]{
                        activity.offset
                });
            }
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.adapter.setRefreshing(true);
        }
        else {
            activity.adapter.setRefreshing(false);
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.hasMoreData) {
            activity.listView.finishLoadMore();
        }
    }
}
