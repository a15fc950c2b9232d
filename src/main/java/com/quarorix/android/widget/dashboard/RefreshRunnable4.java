/*
 * Puts the account fragment's list into its refreshing state when run.
 */
package com.quarorix.android.widget.dashboard;

final class RefreshRunnable4 implements Runnable {
    final AccountFragment refresher;

    RefreshRunnable4(AccountFragment refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        this.refresher.listView.setRefreshing(true);
    }
}
