/*
 * On pull-to-refresh, resets paging and starts a task without arguments, so the first page is
 * reloaded and replaces the adapter's items instead of being appended.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class RecommendTagRefreshListener implements RefreshCallback {
    final RecommendTagPostsFragment fragment;
    RecommendTagRefreshListener(RecommendTagPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.offset = 0;
        fragment.noMore = false;
        new RecommendTagLoadTask(fragment, (byte) 0).execute();
    }
}
