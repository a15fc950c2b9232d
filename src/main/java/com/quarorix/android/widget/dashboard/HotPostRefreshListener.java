/*
 * Pull-to-refresh handler: clears the end-of-list flag and starts an argument-less HotPostsTask,
 * so the hot posts reload from the first page.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class HotPostRefreshListener implements RefreshCallback {
    final HotPostFragment fragment;

    HotPostRefreshListener(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.noMoreData = false;
        new HotPostsTask(this.fragment).execute();
    }
}
