/*
 * Remembers recent action keys for ActivityUtils.requestDelay milliseconds, and isPending reports
 * whether a key is still held. Each added key gets its own RecentActionExpiry; a key added twice
 * stays until both have run, and if scheduling fails the whole list is cleared.
 */
package com.quarorix.android.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class ToastManager {    public static ToastManager instance;        Handler handler = new Handler();        List<String> pending = new ArrayList<String>();        private ToastManager() {    }        public static ToastManager getInstance() {        if (instance == null) {            instance = new ToastManager();        }        return instance;    }        public final boolean isPending(String action) {        return this.pending.contains(action);    }        public final void addPending(String action) {        this.pending.add(action);        if(!handler.postDelayed(new RecentActionExpiry(this, action), ActivityUtils.requestDelay)) {            this.pending.clear();        }    }}
