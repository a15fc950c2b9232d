/*
 * Base for upload parts that keeps a part's name, content type, charset and transfer encoding and
 * serves them through final ContentDescriptor getters. Only the name is checked; the other three
 * may be null.
 */
package com.quarorix.android.http.upload;

public abstract class AbstractContentPart extends ContentDescriptor {
    private String contentType;
    private String charset;
    private String transferEncoding;
    private String name;

    /**
     * Rejects a null name up front, so getName never returns null.
     */
    public AbstractContentPart(String name, String contentType, String charset, String transferEncoding) {
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null");
        }

        this.name = name;
        this.contentType = contentType;
        this.charset = charset;
        this.transferEncoding = transferEncoding;
    }

    private void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null");
        }
        this.name = name;
    }

    private void setTransferEncoding(String transferEncoding) {
        this.transferEncoding = transferEncoding;
    }


    /**
     * The only public setter, so charset is the one field other classes can change after
     * construction; null is accepted.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getContentType() {
        return contentType;
    }

    @Override
    public final String getCharset() {
        return charset;
    }

    @Override
    public final String getTransferEncoding() {
        return transferEncoding;
    }
}
