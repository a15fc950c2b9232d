/*
 * On pull-to-refresh, asks QuarorixApplication to start locating with the activity's
 * locationListener; what reloads after that is up to that listener.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class LocationRefreshListener implements RefreshCallback {
    final LocationActivity activity;

    LocationRefreshListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        QuarorixApplication.startLocation(this.activity.locationListener);
    }
}
