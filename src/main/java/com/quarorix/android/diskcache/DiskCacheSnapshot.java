package com.quarorix.android.diskcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An open read of one cached value. Close it when done.
 */
public final class DiskCacheSnapshot {
    private final FileInputStream in;

    DiskCacheSnapshot(File file) throws FileNotFoundException {
        this.in = new FileInputStream(file);
    }

    /**
     * A FileInputStream on the value's file.
     */
    public InputStream getInputStream() {
        return in;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
