/*
 * Downloads video Uris into a disk cache and keeps one process-wide instance, which init creates
 * and getInstance returns. enqueue answers at once for a Uri already on disk, merges a request for
 * a Uri already known, and otherwise creates a CacheTask and queues the Uri. processQueue submits
 * queued Uris to a fixed pool while fewer than three downloads run. When a download ends, its
 * CacheTask writes the data or reports failure and calls removeUri, which frees the slot and
 * starts the next Uri. The queue and both maps are shared with worker threads and are guarded by
 * lock.
 */
package com.quarorix.android.video.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;

import com.quarorix.android.diskcache.DiskCache;
import com.quarorix.android.diskcache.DiskCacheEditor;
import com.quarorix.android.diskcache.DiskCacheSnapshot;
import com.quarorix.android.diskcache.DiskCacheUtils;
import com.quarorix.android.http.DownloadListener;
import com.quarorix.android.http.ListenableHttpDownloader;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoCache {

    private static final String TAG = "VideoCache";

    private static final String CACHE_DIR = "video";

    /**
     * Message codes for MessageHandler: MSG_READY maps to onSuccess, MSG_PROGRESS to onProgress
     * with the value in arg1, MSG_STOP to onCancel, and MSG_DONE or any other code to onFailure.
     */
    static final int MSG_READY = 1;
    static final int MSG_DONE = 2;
    static final int MSG_PROGRESS = 3;
    static final int MSG_STOP = 4;

    /**
     * Sizes the download pool; processQueue uses the same limit as a literal 3.
     */
    private static final int MAX_THREADS = 3;

    private static final long MAX_CACHE_BYTES = 30 * 1024 * 1024;

    private final Context context;
    private DiskCache storage;

    private HttpClient httpClient;

    /**
     * Delivers listener callbacks on the thread that created the cache.
     */
    final Handler handler = new MessageHandler(this);

    /**
     * Guards pendingQueue, tasks and futures, which enqueue, cancel and worker threads all change.
     */
    final Object lock = new Object();
    private ExecutorService executor = Executors.newFixedThreadPool(MAX_THREADS);
    /**
     * Uris accepted by enqueue but not yet submitted to the executor, in start order.
     */
    LinkedList pendingQueue = new LinkedList();
    /**
     * Maps each Uri that is queued or running to its CacheTask until removeUri drops it.
     */
    Map tasks = new HashMap();
    /**
     * Maps each submitted Uri to its Future; its size is the number of busy download slots.
     */
    Map futures = new HashMap();

    private VideoCache(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    private static VideoCache instance;

    /**
     * Returns null until init has run.
     */
    public static VideoCache getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls, with any context, do nothing. The
     * handler is built in the constructor, so the first call fixes the thread on which callbacks
     * run.
     */
    public static void init(Context context) {
        synchronized (VideoCache.class) {
            if (instance == null) {
                instance = new VideoCache(context);
            }

        }
    }

    /**
     * Stores the bytes under the Uri's key as stream 0 and commits only after the flush. Any
     * failure, including one from edit, is printed and swallowed, so the caller cannot tell
     * whether the write happened; the stream is closed in every case.
     */
    void writeToCache(Uri uri, byte[] data) {
        BufferedOutputStream out = null;
        try {
            DiskCacheEditor editor = this.getStorage().edit(uriToKey(uri));
            out = new BufferedOutputStream(editor.newOutputStream(0));
            out.write(data);
            out.flush();
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {

                }
            }
        }

    }

    private void initHttpClient() {
        if (this.httpClient == null) {
            SchemeRegistry registry = new SchemeRegistry();
            PlainSocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
            registry.register(new Scheme("http", 80, plainFactory));
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
            registry.register(new Scheme("https", 443, sslFactory));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(registry);
            manager.setDefaultMaxPerRoute(10);
            manager.setMaxTotal(10);
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            this.httpClient = new DefaultHttpClient(manager, params);
        }

    }

    private void initStorage() {
        if (this.storage == null) {
            Log.d("VideoCache", "createStorage()");

            try {
                File directory = DiskCacheUtils.getCacheDirectory(this.context, "video", true);
                long size = DiskCacheUtils.calculateCacheSize(directory);
                if (size <= 0L) {
                    directory = DiskCacheUtils.getCacheDirectory(this.context, "video", false);
                    size = DiskCacheUtils.calculateCacheSize(directory);
                }

                Log.d("VideoCache", "Cache directory: " + directory);
                Log.d("VideoCache", "Cache size: " + size / 1048576L + "MB");
                this.storage = DiskCache.open(directory, size);
            } catch (IOException e) {
                throw new RuntimeException("Unable to open video cache", e);
            }
        }

    }

    /**
     * Builds the client on first use: http on port 80, https on 443, at most ten pooled
     * connections in total and per route, ten-second connect and read timeouts, and Nagle's
     * algorithm off. Its only caller here, processQueue, holds lock, so the client is created
     * once.
     */
    private HttpClient getHttpClient() {
        if (this.httpClient == null) {
            SchemeRegistry registry = new SchemeRegistry();
            PlainSocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
            registry.register(new Scheme("http", 80, plainFactory));
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
            registry.register(new Scheme("https", 443, sslFactory));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(registry);
            manager.setDefaultMaxPerRoute(10);
            manager.setMaxTotal(10);
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            this.httpClient = new DefaultHttpClient(manager, params);
        }

        return this.httpClient;
    }

    /**
     * Opens the disk cache on first use. The directory from getCacheDirectory with true is
     * measured by calculateCacheSize; if that gives zero or less, the directory from the false
     * variant is used instead, and the measured size is passed to DiskCache.open. An IOException
     * becomes a RuntimeException, so contains, enqueue and openEntry throw instead of returning.
     */
    final DiskCache getStorage() {
        if (this.storage == null) {
            Log.d("VideoCache", "createStorage()");

            try {
                File directory = DiskCacheUtils.getCacheDirectory(this.context, "video", true);
                long size = DiskCacheUtils.calculateCacheSize(directory);
                if (size <= 0L) {
                    directory = DiskCacheUtils.getCacheDirectory(this.context, "video", false);
                    size = DiskCacheUtils.calculateCacheSize(directory);
                }

                Log.d("VideoCache", "Cache directory: " + directory);
                Log.d("VideoCache", "Cache size: " + size / 1048576L + "MB");
                this.storage = DiskCache.open(directory, size);
            } catch (IOException e) {
                throw new RuntimeException("Unable to open video cache", e);
            }
        }

        return this.storage;
    }

    /**
     * Keys are the hex form of the Uri's hash code; a hash of 255 gives "ff" and a hash of -1
     * gives "ffffffff".
     */
    private static String uriToKey(Uri uri) {
        return Integer.toHexString(uri.hashCode());
    }

    /**
     * Starts the next queued download while fewer than three are running.
     */
    final void processQueue() {
        // Starts at most one download per call. Each enqueue and each removeUri calls it, so every
        // finished download frees a slot for exactly one waiting Uri. Example: with three running
        // and a fourth enqueued, the fourth waits; when one ends, removeUri drops its Future, the
        // size falls to two, and the fourth is submitted.
        synchronized (this.lock) {
            if (this.futures.size() < 3 && !this.pendingQueue.isEmpty()) {
                Uri first = (Uri) this.pendingQueue.removeFirst();
                if (first != null) {
                    ExecutorService executor = this.executor;
                    HttpClient client = this.getHttpClient();
                    // The CacheTask that enqueue registered for this Uri receives the download's
                    // events.
                    DownloadListener listener = (DownloadListener) this.tasks.get(first);
                    Future future = executor.submit(new ListenableHttpDownloader(client, first, listener));
                    this.futures.put(first, future);
                }
            }

        }
    }

    /**
     * Called by CacheTask on worker threads after success or failure. The lock is reentrant, so
     * the nested processQueue call runs inside the same critical section.
     */
    void removeUri(Uri uri) {
        synchronized (this.lock) {
            this.tasks.remove(uri);
            this.pendingQueue.remove(uri);
            this.futures.remove(uri);
            this.processQueue();
        }
    }

    private long getCacheSize() {
        DiskCache cache = this.getStorage();
        return cache.size();
    }

    private void prefetch(Uri uri) {
        Log.d("VideoCache", "Prefetch " + uri);
        this.enqueue(uri, false, (CacheCallback) null);
    }

    private static void unsupported() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns null when the Uri is not cached or the lookup fails; the caller owns the returned
     * entry and must close it.
     */
    public final CacheEntry openEntry(Uri uri) {
        try {
            String key = uriToKey(uri);
            DiskCacheSnapshot snapshot = this.getStorage().get(key);
            if (snapshot != null) {
                return new CacheEntry(this, snapshot);
            }
        } catch (IOException e) {
            Log.e("VideoCache", "Unable to retrieve entry for uri " + uri);
        }

        return null;
    }

    /**
     * Three cases. If the Uri is already on disk, the callback gets onSuccess at once on the
     * caller's thread and nothing is queued. If it is already queued or running, the new callback
     * replaces the old one, and a null callback keeps the old one. Otherwise a new task is created
     * and queued.
     */
    public final void enqueue(Uri uri, boolean atFront, CacheCallback callback) {
        if (this.contains(uri)) {
            if (callback != null) {
                callback.onSuccess();
            }

        } else {
            synchronized (this.lock) {
                if (this.tasks.containsKey(uri)) {
                    if (callback != null) {
                        ((CacheTask) this.tasks.get(uri)).setListener(callback);
                    }
                    // Only a Uri still waiting is moved, because remove returns false once it has
                    // been submitted. Example: with [A, B] waiting, enqueue(B, true) gives [B, A].
                    if (atFront && this.pendingQueue.remove(uri)) {
                        this.pendingQueue.addFirst(uri);
                    }
                    return;
                }
                CacheTask task = new CacheTask(this, uri);
                // contains was false a moment ago, so this usually just stores the callback;
                // onSuccess fires here only if the file appeared in the meantime.
                task.setListener(callback);
                this.tasks.put(uri, task);

                if (atFront) {
                    Log.d("VideoCache", "Adding " + uri + " at front of queue");
                    this.pendingQueue.addFirst(uri);
                } else {
                    Log.d("VideoCache", "Adding " + uri + " at back of queue");
                    this.pendingQueue.addLast(uri);
                }

                this.processQueue();
            }
        }
    }

    /**
     * Checks the disk cache only; a Uri that is queued or downloading still gives false.
     */
    public final boolean contains(Uri uri) {
        String key = uriToKey(uri);
        DiskCache cache = this.getStorage();
        return cache.contains(key);
    }

    /**
     * True only once the Uri has been submitted to the executor, not while it waits in
     * pendingQueue.
     */
    public final boolean isLoading(Uri uri) {
        synchronized (this.lock) {
            return this.futures.containsKey(uri);
        }
    }

    /**
     * Detaches the Uri's listener but leaves the download queued or running, so its data is still
     * written to the cache. It then removes every pending message on the shared handler, including
     * those addressed to other Uris' listeners.
     */
    public final void cancel(Uri uri) {
        synchronized (this.lock) {
            if (this.tasks.containsKey(uri)) {
                CacheTask task = (CacheTask) this.tasks.get(uri);
                task.setListener((CacheCallback) null);
            }

        }
        this.handler.removeCallbacksAndMessages(null);
    }


}
