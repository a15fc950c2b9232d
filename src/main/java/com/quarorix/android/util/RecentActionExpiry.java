/*
 * Scheduled by ToastManager: when it runs it removes its action key from the pending list and
 * unschedules itself.
 */
package com.quarorix.android.util;

final class RecentActionExpiry implements Runnable {        final ToastManager owner;    final String key;        RecentActionExpiry(final ToastManager owner, final String key) {        this.owner = owner;        this.key = key;    }        @Override    public final void run() {        this.owner.pending.remove(key);        this.owner.handler.removeCallbacks(this);    }}
