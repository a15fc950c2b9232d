package com.quarorix.android.widget.dashboard;

import android.content.Intent;

/**
 * Runnable dispatched from the HomeRefreshReceiver to execute the actual refresh logic
 * on the main thread.
 */
final class HomeRefreshRunnable implements Runnable {
    final HomeRefreshReceiver receiver;
    final Intent intent;

    HomeRefreshRunnable(HomeRefreshReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        boolean onlyScroll = intent.getBooleanExtra("onlyscroll", false);
        receiver.dashboard.setRefreshing(!onlyScroll);
    }
}
