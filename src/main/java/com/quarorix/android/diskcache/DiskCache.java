package com.quarorix.android.diskcache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A cache of files in one directory, one file per key, kept under a size limit by dropping the
 * least recently used entries. A value is written through an editor into a temporary file and
 * becomes visible when the editor commits.
 */
public final class DiskCache {
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;
    private final AtomicLong nextTempId = new AtomicLong();
    /**
     * The committed keys, least recently used first.
     */
    private final LinkedHashMap<String, File> entries = new LinkedHashMap<String, File>(16, 0.75f, true);

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it when missing. Files left there by an earlier
     * run are kept, the oldest counting as least recently used; unfinished writes are deleted.
     */
    public static DiskCache open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create cache directory " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long l = lhs.lastModified();
                    long r = rhs.lastModified();
                    return l < r ? -1 : (l == r ? 0 : 1);
                }
            });
            for (File file : files) {
                if (file.getName().endsWith(TEMP_SUFFIX)) {
                    file.delete();
                } else if (file.isFile()) {
                    cache.entries.put(file.getName(), file);
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    /**
     * @return null when the key has no committed value
     */
    public synchronized DiskCacheSnapshot get(String key) throws IOException {
        File file = entries.get(key);
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            entries.remove(key);
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new DiskCacheSnapshot(file);
    }

    public synchronized boolean contains(String key) {
        File file = entries.get(key);
        return file != null && file.exists();
    }

    public DiskCacheEditor edit(String key) throws IOException {
        return new DiskCacheEditor(this, key,
                new File(directory, key + "." + nextTempId.getAndIncrement() + TEMP_SUFFIX));
    }

    /**
     * The bytes held by the committed files.
     */
    public synchronized long size() {
        long size = 0;
        for (File file : entries.values()) {
            size += file.length();
        }
        return size;
    }

    /**
     * Makes the written temporary file the key's value, replacing any earlier one.
     */
    synchronized void commit(String key, File temp) throws IOException {
        File file = new File(directory, key);
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to replace " + file);
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Unable to commit " + temp);
        }
        entries.put(key, file);
        trimToSize();
    }

    private synchronized void trimToSize() {
        long size = size();
        Iterator<File> it = entries.values().iterator();
        List<File> removed = new ArrayList<File>();
        while (size > maxSize && it.hasNext()) {
            File file = it.next();
            size -= file.length();
            removed.add(file);
            it.remove();
        }
        for (File file : removed) {
            file.delete();
        }
    }
}
