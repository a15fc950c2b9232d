/*
 * Reloads the interest domains on each pull-to-refresh; an AsyncTask instance can execute only
 * once, so every refresh builds a new InterestLoadTask.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class InterestRefreshListener implements RefreshCallback {
    final InterestDomainActivity activity;

    InterestRefreshListener(InterestDomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        new InterestLoadTask(this.activity).execute();
    }
}
