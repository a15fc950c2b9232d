package com.quarorix.android.service;

import android.content.Context;

import com.quarorix.android.activity.QuarorixApplication;

import java.util.LinkedList;
import java.util.List;

public final class PendingMediaStoreSerializer {

    private static final String FILE_NAME = "pending_media.json";

    private final static String TAG = "PendingMediaStoreSerializer";

    private static PendingMediaStoreSerializer instance = null;
    private final Context appContext = QuarorixApplication.getInstance()
            .getBaseContext();
    /**
     * This list is not synchronized, and enqueue only appends to it.
     */
    private final List<Runnable> pendingTasks = new LinkedList<Runnable>();
    private volatile boolean running = false;

    private PendingMediaStoreSerializer() {
    };

    public static PendingMediaStoreSerializer getInstance() {
        // Creates the instance on first call. The second null test adds nothing.
        if (instance == null && instance == null) {
            instance = new PendingMediaStoreSerializer();
        }
        return instance;
    }

    private static void ensureInstance() {
        if (instance == null) {
            instance = new PendingMediaStoreSerializer();
        }
    }

    private static void reset() {
    }

    /**
     * Each call starts a new thread.
     */
    private void startWriter() {
        new Thread(new SerializerTask(this)).start();
    }

    public final void enqueue(Runnable task) {
        pendingTasks.add(task);
    }

}
