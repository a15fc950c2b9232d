/*
 * Starts the next HotLoadTask when the last row becomes visible, unless a load is already in
 * flight or offset has reached totalNum.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class HotScrollListener implements AbsListView.OnScrollListener {
    final HotActivity activity;

    HotScrollListener(HotActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((visibleItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && (!this.activity.hasMore) && (this.activity.offset < this.activity.totalNum)) {
            this.activity.footerView.setVisibility(View.VISIBLE);
            // hasMore is set before execute, so more onScroll calls at the bottom start no second
            // task. The offset argument only marks this as an appending load.
            this.activity.hasMore = true;
            new HotLoadTask(this.activity).execute(new Integer[]{Integer.valueOf(this.activity.offset)});
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
