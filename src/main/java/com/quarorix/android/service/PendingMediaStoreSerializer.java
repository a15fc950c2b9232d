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
     * Guarded by this serializer: enqueue appends to it and the writer takes from its front.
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

    public final synchronized void enqueue(Runnable task) {
        pendingTasks.add(task);
        // One writer runs the queued tasks in order; it is started when none is running.
        if (!running) {
            running = true;
            startWriter();
        }
    }

    /**
     * The next queued task, or null once the queue is empty, which ends the writer.
     */
    final synchronized Runnable nextTask() {
        if (pendingTasks.isEmpty()) {
            running = false;
            return null;
        }
        return pendingTasks.remove(0);
    }

}
