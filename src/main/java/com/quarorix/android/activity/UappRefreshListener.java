package com.quarorix.android.activity;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class UappRefreshListener implements RefreshCallback {
    final UappActivity activity;

    UappRefreshListener(UappActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // offset is set before it is read, so the task uses the offset as it stands after that
        // assignment.
        this.activity.offset = 0;
        new UappLoadTask(this.activity, this.activity.offset).execute(new Object[0]);
    }
}
