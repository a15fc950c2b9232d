package com.quarorix.android.http.upload;

import com.quarorix.android.upload.MultiPartEntity;

import java.io.FileNotFoundException;

/**
 * One part of a multipart/form-data body: the field name, the headers that describe the content,
 * and the content itself, which the part adds to the body.
 */
public abstract class ContentDescriptor {
    public abstract String getName();

    public abstract String getContentType();

    public abstract String getCharset();

    public abstract String getTransferEncoding();

    /**
     * The file name sent in Content-Disposition; null sends none.
     */
    String getFileName() {
        return null;
    }

    /**
     * Adds the content of this part, without headers, to the body.
     */
    abstract void addContent(MultiPartEntity body) throws FileNotFoundException;
}
