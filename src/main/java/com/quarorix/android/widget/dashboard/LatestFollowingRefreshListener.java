/*
 * Handles a pull-to-refresh on the follow feed: it clears the end-of-feed flag so load-more can
 * work again, logs a tracking event and starts a fresh LatestFollowingTask without a cursor.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class LatestFollowingRefreshListener implements RefreshCallback {
    final LatestFollowingFragment fragment;

    LatestFollowingRefreshListener(LatestFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.isRefreshing = false;
        ActivityUtils.trackEventNoSession("dashboard动态帧浏览");
        ExecutorUtils.executeTask(new LatestFollowingTask(fragment, (byte) 0));
    }
}
