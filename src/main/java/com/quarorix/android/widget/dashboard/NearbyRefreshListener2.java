/*
 * Pull-to-refresh callback that restarts the nearby list from its first page: it sets hasMore back
 * to true, resets pageOffset to 0 and loads that page with a BlogListLoader.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class NearbyRefreshListener2 implements RefreshCallback {
    final TagNearbyFragment fragment;

    NearbyRefreshListener2(TagNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.hasMore = true;
        fragment.pageOffset = 0;
        new BlogListLoader(fragment, fragment.pageOffset).execute();
    }
}
