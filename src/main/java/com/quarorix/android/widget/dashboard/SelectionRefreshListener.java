/*
 * Reloads the whole selection on pull-to-refresh by starting a new SelectionLoader; no paging
 * state is kept or reset here.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class SelectionRefreshListener implements RefreshCallback {
    final SelectionFragment fragment;

    SelectionRefreshListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onRefresh() {
        new SelectionLoader(fragment, (byte) 0).execute();
	}
}
