package com.quarorix.android.http.upload;

import com.quarorix.android.upload.MultiPartEntity;

import java.io.UnsupportedEncodingException;

/**
 * A plain form field. The value is sent in the given charset, or the platform's when null.
 */
public final class StringPart extends AbstractContentPart {
    private final String value;

    public StringPart(String name, String value, String charset) {
        super(name, null, charset, null);
        this.value = value;
    }

    @Override
    final void addContent(MultiPartEntity body) {
        byte[] data;
        try {
            data = getCharset() != null ? value.getBytes(getCharset()) : value.getBytes();
        } catch (UnsupportedEncodingException e) {
            data = value.getBytes();
        }
        body.addBytes(data, data.length);
    }
}
