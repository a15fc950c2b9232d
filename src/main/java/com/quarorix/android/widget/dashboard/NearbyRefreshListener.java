/*
 * Restarts the nearby list on pull-to-refresh: it logs an event, turns the app's location flag
 * off, marks the adapter as refreshing, resets paging to offset 0 with more data expected and
 * loads the first page.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class NearbyRefreshListener implements RefreshCallback {
    final NearbyUserFragment fragment;

    NearbyRefreshListener(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        ActivityUtils.trackEventNoSession("发现页附近帧浏览");
        QuarorixApplication.getInstance();
        QuarorixApplication.setLocationEnabled(false);
        fragment.adapter.setRefreshing(true);
        fragment.hasMore = true;
        fragment.offset = 0;
        new NearbyBlogsLoader(fragment, fragment.offset).execute();
    }
}
