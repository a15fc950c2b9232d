/*
 * Acts as the download listener for one Uri and turns download events into messages on
 * VideoCache's handler, so the current CacheCallback runs on the handler's thread. A finished
 * download, whether it succeeded or failed, ends with removeUri, which drops the Uri from
 * VideoCache's bookkeeping and lets the next queued download start. While the listener is null,
 * events are dropped.
 */
package com.quarorix.android.video.cache;

import android.net.Uri;

import com.quarorix.android.http.DownloadListener;

final class CacheTask implements DownloadListener {
    final VideoCache cache;
    /**
     * Written by enqueue and cancel callers and read on download worker threads; volatile so a
     * worker sees the latest listener.
     */
    private volatile CacheCallback listener;
    private final Uri uri;

    CacheTask(VideoCache cache, Uri uri) {
        this.cache = cache;
        this.uri = uri;
    }

    private void sendProgress(int progress) {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_PROGRESS, progress, -1, this.listener));
        }
    }

    private void sendReady() {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_READY, this.listener));
        }
    }

    private void sendDone() {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_DONE, this.listener));
        }
    }

    private void sendStop() {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_STOP, this.listener));
        }
    }

    /**
     * Nothing is reported before the request; CacheCallback has no such event.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure() {
        if (this.listener != null) {
            // MSG_DONE reaches onFailure in MessageHandler.
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_DONE, this.listener));
        }

        this.cache.removeUri(this.uri);
    }

    @Override
    public final void onProgress(int progress) {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_PROGRESS, progress, -1, this.listener));
        }
    }

    /**
     * Replaces any earlier listener, which then receives nothing more. If the Uri is already on
     * disk, onSuccess is called at once on the caller's thread, not through the handler.
     */
    public final void setListener(CacheCallback listener) {
        this.listener = listener;
        synchronized (this) {
            if (listener != null && this.cache.contains(this.uri)) {
                listener.onSuccess();
            }

        }
    }

    @Override
    public final void onSuccess(byte[] data) {
        // Writing comes before removeUri, so a concurrent enqueue finds the Uri either still in
        // tasks or already cached and never starts a second download. writeToCache reports no
        // error, so MSG_READY is posted whenever the download itself succeeded.
        this.cache.writeToCache(this.uri, data);
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_READY, this.listener));
        }
        this.cache.removeUri(this.uri);
    }

    /**
     * Posts MSG_STOP, which MessageHandler turns into onCancel.
     */
    public final void onCancelled() {
        if (this.listener != null) {
            this.cache.handler.sendMessage(this.cache.handler.obtainMessage(VideoCache.MSG_STOP, this.listener));
        }
    }


}
