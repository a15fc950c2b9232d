/*
 * Wraps a disk-cache snapshot for one Uri, as returned by VideoCache.openEntry, and exposes its
 * data as a file descriptor until the entry is closed.
 */
package com.quarorix.android.video.cache;

import com.quarorix.android.diskcache.DiskCacheSnapshot;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class CacheEntry implements Closeable {
    final VideoCache cache;
    private final DiskCacheSnapshot entry;

    public CacheEntry(VideoCache cache, DiskCacheSnapshot entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /**
     * Casts the snapshot's input stream to FileInputStream, so a snapshot that supplies another
     * stream type throws ClassCastException here.
     */
    public final FileDescriptor getFileDescriptor() throws IOException {
        return ((FileInputStream)this.entry.getInputStream()).getFD();
    }

    @Override
    public final void close() {
        this.entry.close();
    }
}
