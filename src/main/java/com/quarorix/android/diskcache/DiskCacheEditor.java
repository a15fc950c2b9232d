package com.quarorix.android.diskcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one value of a DiskCache. The value is seen by readers only after commit.
 */
public final class DiskCacheEditor {
    private final DiskCache cache;
    private final String key;
    private final File temp;

    DiskCacheEditor(DiskCache cache, String key, File temp) {
        this.cache = cache;
        this.key = key;
        this.temp = temp;
    }

    /**
     * A value has one stream only, index 0.
     */
    public OutputStream newOutputStream(int index) throws IOException {
        if (index != 0) {
            throw new IllegalArgumentException("Unexpected index " + index);
        }
        return new FileOutputStream(temp);
    }

    public void commit() throws IOException {
        cache.commit(key, temp);
    }
}
