/*
 * Something that can be uploaded: a name, a byte length, and a stream of its content.
 */
package com.quarorix.android.http.upload;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface UploadSource {
    public long getLength();

    public String getName();

    public InputStream openStream() throws FileNotFoundException;
}
