package com.quarorix.android.http.upload;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File UploadSource.
 * <p/>
 * If a file is given, constructors assert that it is a normal file and can be read from, and
 * throw a {@link FileNotFoundException} if this condition is not satisfied.
 */
public final class FileUploadSource implements UploadSource {
    private File file = null;
    private String name = null;

    /**
     * A null file is accepted. The source then has length 0, an empty stream and the name
     * "noname".
     */
    public FileUploadSource(File file) throws FileNotFoundException {
        this.file = file;
        if (null != file){
            if (!file.isFile()) {
                throw new FileNotFoundException("File is not a normal file.");
            }
            if (!file.canRead()) {
                throw new FileNotFoundException("File is not readable.");
            }
            this.name = file.getName();
        }
    }

    /**
     * A non-null name replaces the file's own name. A null name keeps it.
     */
    public FileUploadSource(String name, File file) throws FileNotFoundException {
        this(file);
        if (null != name){
            this.name = name;
        }
    }

    @Override
    public final long getLength() {
        return null != file ? file.length() : 0;
    }

    @Override
    public final String getName() {
        // Falls back to "noname" when there is neither a file nor a name.
        return null == name ? "noname" : name;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        // Each call opens a new stream, which the caller must close.
        return null != file ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]);
    }
}
