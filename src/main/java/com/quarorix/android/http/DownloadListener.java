/*
 * Callbacks for one download: start, percent progress, then either the downloaded bytes or
 * failure.
 */
package com.quarorix.android.http;

/**
 * A simple listener interface.
 */
public interface DownloadListener {
    public void onSuccess(byte[] content);

    public void onFailure();

    public void onStart();

    public void onProgress(int percentage);
}
