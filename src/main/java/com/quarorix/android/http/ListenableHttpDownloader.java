package com.quarorix.android.http;

import android.net.Uri;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.util.ByteArrayBuffer;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads a URL into memory and reports start, progress, success and failure to a listener.
 */
public final class ListenableHttpDownloader implements Runnable {

    private static final String TAG = "ListenableHttpDownloader";
    // Configuration
    private final HttpClient client;
    private final Uri url;
    private final DownloadListener listener;

    /**
     * Does not start execution.
     *
     * @param url      The url to download
     * @param listener A non-null listener.
     */
    public ListenableHttpDownloader(HttpClient client, Uri url, DownloadListener listener) {
        // The listener is checked only after the fields are assigned, so construction still fails
        // fast on null before any run.
        this.client = client;
        this.url = url;
        this.listener = listener;
        if (null == this.listener) {
            throw new IllegalArgumentException("Listener must not be null.");
        }
    }


    /**
     * Callbacks arrive on whichever thread calls run(). onStart always comes first, then exactly
     * one onFailure or onSuccess, with any onProgress calls in between.
     */
    @Override
    public final void run() {
        try {
            listener.onStart();
            // Use downloader to fetch document.
            HttpGet get = new HttpGet(this.url.toString());
            HttpResponse response = client.execute(get);
            // If response is null, report failure.
            if (response == null || response.getStatusLine().getStatusCode() >= 400) {
                listener.onFailure();
                return;
            }
            HttpEntity entity = response.getEntity();
            // Download
            InputStream in = null;
                in = entity == null ? null : entity.getContent();

            // If the entity has no content stream, report failure.
            if (in == null) {
                listener.onFailure();
                return;
            }
            try {
                // The length is cast to int below, so anything larger cannot be buffered in one
                // array and is reported as a failure.
                if (entity.getContentLength() > Integer.MAX_VALUE) {

                    Log.e(TAG, "HTTP entity too large to be buffered in memory");
                    listener.onFailure();
                    return;
                }
                int length = (int) (entity.getContentLength());
                // An unknown length comes back negative, so 4096 becomes both the initial capacity
                // and the minimum progress denominator.
                if (length < 0) {
                    length = 4096;
                }
                ByteArrayBuffer content = new ByteArrayBuffer(length);
                byte[] tmp = new byte[4096];
                int l;
                while ((l = in.read(tmp)) != -1) {
                    content.append(tmp, 0, l);
                    // Progress is the percentage of bytes read so far, e.g. 2048 of 8192 bytes
                    // gives 25.
                    listener.onProgress((int)(content.length()*100.0/Math.max(length, content.length())));
                }
                // The stream is closed only after onSuccess returns.
                listener.onSuccess(content.toByteArray());
            } finally {
                in.close();
            }
        } catch (IOException e){
            listener.onFailure();
        }

    }
}
