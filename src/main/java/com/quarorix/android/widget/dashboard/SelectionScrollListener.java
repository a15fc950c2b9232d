/*
 * Forwards scroll positions to SelectionFragment's adapter and pauses it during flings.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

final class SelectionScrollListener implements AbsListView.OnScrollListener {
    final SelectionFragment fragment;

    SelectionScrollListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // While flinging the adapter is told it is scrolling; on idle or touch scroll the flag is
        // cleared and the fragment refreshes the visible rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.adapter.setScrolling(true);
        } else {
            fragment.adapter.setScrolling(false);
            fragment.refreshVisibleItems();
        }
    }
}
