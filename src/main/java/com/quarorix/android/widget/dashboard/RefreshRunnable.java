/*
 * Runnable posted by BrandsFragment.initPrevPage; when run, it puts the list into the refreshing
 * state.
 */
package com.quarorix.android.widget.dashboard;

final class RefreshRunnable implements Runnable {
    final BrandsFragment owner;

    RefreshRunnable(BrandsFragment brandsFragment) {
        this.owner = brandsFragment;
    }

    @Override
    public final void run() {
        this.owner.setRefreshing();
    }
}
