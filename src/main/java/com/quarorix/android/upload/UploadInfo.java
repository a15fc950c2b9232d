/*
 * Holds the size, content type, field name and file name of an upload.
 */
package com.quarorix.android.upload;

public final class UploadInfo {
    public int size;
    public String contentType;
    public String fieldName;
    public String fileName;
    final UploadTask owner;
    public UploadInfo(UploadTask owner) {
        this.owner = owner;
    }
}
