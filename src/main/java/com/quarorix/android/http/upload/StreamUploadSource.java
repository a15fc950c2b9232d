/*
 * Upload source over a stream the caller already opened; openStream returns that same stream on
 * each call.
 */
package com.quarorix.android.http.upload;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUploadSource implements UploadSource {
    InputStream stream;
    String name;

    public StreamUploadSource(InputStream st, String name) {
        this.stream = st;
        this.name = name;
    }

    @Override
    public final long getLength() {
        try {
            // available() counts the bytes readable without blocking, which may be fewer than the
            // whole stream; an IOException gives 0.
            return this.stream.available();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final InputStream openStream() {
        return this.stream;
    }

}
