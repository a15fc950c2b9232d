/*
 * Pull-to-refresh handler: clears the end-of-list flag and starts an argument-less
 * HotBlogLoadTask, so the blog list reloads from offset 0.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class HotBlogRefreshListener implements RefreshCallback {
    final HotBlogFragment fragment;

    HotBlogRefreshListener(HotBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.noMoreData = false;
        new HotBlogLoadTask(this.fragment).execute();
    }
}
