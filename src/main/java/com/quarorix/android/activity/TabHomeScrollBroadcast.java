/*
 * Runnable that, through the receiver's activity, sends a broadcast with action
 * "com.quarorix.android.activity.TabHomeActivity" carrying onlyscroll=true.
 */
package com.quarorix.android.activity;

import android.content.Intent;

final class TabHomeScrollBroadcast implements Runnable {
    final TabHomeBakNewReceiver host;

    TabHomeScrollBroadcast(TabHomeBakNewReceiver host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Intent i = new Intent("com.quarorix.android.activity.TabHomeActivity");
        i.putExtra("onlyscroll", true);
        this.host.activity.sendBroadcast(i);
    }
}
