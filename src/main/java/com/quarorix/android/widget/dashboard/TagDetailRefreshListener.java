/*
 * On pull-to-refresh, clears isBusy, detaches the fragment's layoutListener and starts a fresh
 * TagDetailLoadTask that reloads the list.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class TagDetailRefreshListener implements RefreshCallback {
    final TagDetailFragment fragment;

    TagDetailRefreshListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.isBusy = false;
        fragment.listView.getViewTreeObserver().removeGlobalOnLayoutListener(fragment.layoutListener);
        new TagDetailLoadTask(fragment).execute();
    }
}
