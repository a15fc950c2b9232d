/*
 * A thin static wrapper that sends debug messages to Android's log.
 */
package com.netease.urs.util;

import android.util.Log;

/**
 * 日志
 * 
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
