/*
 * Upload source over an in-memory byte array, which it keeps by reference rather than copying.
 */
package com.quarorix.android.http.upload;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayUploadSource implements UploadSource {
    private String name;
    private byte[] bytes;

    public ByteArrayUploadSource(String name, byte[] data) {
        this.name = name;
        this.bytes = data;
    }

    @Override
    public final long getLength() {
        return this.bytes.length;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final InputStream openStream() {
        // Each call wraps the same array in a fresh stream, so every read starts again at byte
        // zero.
        return new ByteArrayInputStream(bytes);
    }

}
