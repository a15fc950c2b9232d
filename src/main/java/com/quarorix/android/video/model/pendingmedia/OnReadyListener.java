/*
 * Callback for a pending media item becoming ready.
 */
package com.quarorix.android.video.model.pendingmedia;

public interface OnReadyListener {
    void onReady();
}
