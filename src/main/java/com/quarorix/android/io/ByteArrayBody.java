/*
 * Wraps a byte array as an HTTP entity, setting its content type only when one is given.
 */
package com.quarorix.android.io;

import org.apache.http.entity.ByteArrayEntity;

public final class ByteArrayBody extends ByteArrayEntity {
    public ByteArrayBody(byte[] bytes, String contentType) {
        super(bytes);
        if (contentType != null) {
            setContentType(contentType);
        }
    }
}
