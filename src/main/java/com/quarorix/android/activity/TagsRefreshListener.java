/*
 * Pull-to-refresh callback that starts a new SubscribeTagsLoadTask for the tags activity,
 * reloading the subscribed tags each time the list is pulled.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class TagsRefreshListener implements RefreshCallback {
    final TagsActivity activity;

    TagsRefreshListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        new SubscribeTagsLoadTask(this.activity, (byte) 0).execute(new Object[0]);
    }
}
