/*
 * Shows the login popup of the listener's adapter; FollowClickListener posts it to the UI thread.
 */
package com.quarorix.android.widget;

final class ListRefreshRunnable implements Runnable {

    final FollowClickListener listener;

    ListRefreshRunnable(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.loginPopup.show();
    }

}
