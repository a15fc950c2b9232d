/*
 * Abstracts a local file that can be read, written, renamed, measured and discarded, and that
 * reports whether it is cached or compressed.
 */
package com.quarorix.android.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface LocalFile {
    void discard();

    boolean exists();

    String getName();

    boolean isCached();

    boolean isCompressed();

    long length();

    InputStream openInputStream() throws FileNotFoundException;

    OutputStream openOutputStream() throws IOException;

    boolean renameTo(String newPath);
}
