/*
 * Wraps another HttpEntity and forwards each method to it unchanged, except writeTo. writeTo
 * routes the written bytes through a ProgressOutputStream so the UploadTask hears about upload
 * progress. Length, type, encoding and chunking all come from the wrapped entity.
 */
package com.quarorix.android.http.upload;

import com.quarorix.android.upload.UploadTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Wraps an arbitrary HttpEntity and reports upload progress to a listener while it is written.
 */
public final class ProgressHttpEntity implements HttpEntity {

    private final HttpEntity entity;
    /**
     * Package-private so that ProgressOutputStream can reach notifyState through its entity
     * reference.
     */
    final UploadTask listener;

    public ProgressHttpEntity(HttpEntity entity, UploadTask listener) {
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public final void consumeContent() throws IOException {
        entity.consumeContent();
    }

    @Override
    public final InputStream getContent() throws IOException {
        return entity.getContent();
    }

    @Override
    public final Header getContentEncoding() {
        return entity.getContentEncoding();
    }

    @Override
    public final long getContentLength() {
        return entity.getContentLength();
    }

    @Override
    public final Header getContentType() {
        return entity.getContentType();
    }

    @Override
    public final boolean isChunked() {
        return entity.isChunked();
    }

    @Override
    public final boolean isRepeatable() {
        return entity.isRepeatable();
    }

    @Override
    public final boolean isStreaming() {
        return entity.isStreaming();
    }

    @Override
    public final void writeTo(OutputStream out) throws IOException {
        // The task's getProgress value becomes the number of report intervals. For example, 10
        // with a 1000-byte entity gives a report roughly every 100 bytes.
        ProgressOutputStream progressOut = new ProgressOutputStream(this, out, this.listener.getProgress());
        entity.writeTo(progressOut);
    }
}
