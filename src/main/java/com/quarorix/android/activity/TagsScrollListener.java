/*
 * Tells the tags adapter whether the list is scrolling, and redraws the list once scrolling stops.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class TagsScrollListener implements AbsListView.OnScrollListener {
    final TagsActivity activity;

    TagsScrollListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; every other state, touch scrolling or fling, sets the scrolling
        // flag.
        if (scrollState == 0) {
            this.activity.adapter.setScrolling(false);
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        this.activity.adapter.setScrolling(true);
    }
}
