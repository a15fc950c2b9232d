/*
 * Receives a cached download's outcome: success, progress, failure or cancellation.
 */
package com.quarorix.android.video.cache;

public interface CacheCallback {
    void onSuccess();

    void onProgress(int progress);

    void onFailure();

    void onCancel();
}
