package com.quarorix.android.http.upload;

import com.quarorix.android.upload.MultiPartEntity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file field: its content and file name come from an UploadSource. A null content type is sent
 * as application/octet-stream.
 */
public final class ContentPart extends AbstractContentPart {
    private final UploadSource source;

    public ContentPart(String name, UploadSource source, String contentType, String charset) {
        super(name, contentType != null ? contentType : "application/octet-stream", charset, null);
        this.source = source;
    }

    public ContentPart(String name, UploadSource source) {
        this(name, source, null, null);
    }

    public ContentPart(String name, File file) throws FileNotFoundException {
        this(name, new FileUploadSource(file));
    }

    @Override
    final String getFileName() {
        return source.getName();
    }

    /**
     * Opens the source now; the body copies getLength() bytes of it when written.
     */
    @Override
    final void addContent(MultiPartEntity body) throws FileNotFoundException {
        body.addStream(source.openStream(), (int) source.getLength());
    }
}
