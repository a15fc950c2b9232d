/*
 * Builds a multipart/form-data request entity entirely in the constructor. For each part it writes
 * the boundary line, the part's headers, the part's own content and a trailing CRLF into one
 * MultiPartEntity, then it ends with the closing boundary. getContent, getContentLength and
 * writeTo only hand that prepared buffer on. The content type and length are therefore final
 * before any request uses the entity.
 */
package com.quarorix.android.http.upload;

import com.quarorix.android.upload.MultiPartEntity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data request body made of the given parts, in order. The parts are laid out
 * with their boundaries and headers in a MultiPartEntity, so like it the body can be written once.
 */
public final class MultipartBody extends AbstractHttpEntity {
    private static final String CRLF = "\r\n";
    private final String boundary;
    private final MultiPartEntity body = new MultiPartEntity();

    public MultipartBody(ContentDescriptor[] parts) throws FileNotFoundException {
        // The boundary ends in the current milliseconds in hex, so a clock value of 255 gives the
        // suffix ff. The same string goes into the Content-Type header so the receiver can split
        // the parts.
        boundary = "----QuarorixFormBoundary" + Long.toHexString(System.currentTimeMillis());
        setContentType("multipart/form-data; boundary=" + boundary);
        for (ContentDescriptor part : parts) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(part.getName()).append('"');
            // Only parts that return a file name, such as ContentPart, get a filename attribute. A
            // StringPart inherits the null default and sends none.
            if (part.getFileName() != null) {
                head.append("; filename=\"").append(part.getFileName()).append('"');
            }
            head.append(CRLF);
            // Without a content type the charset is dropped as well. StringPart passes a null
            // type, so plain fields carry no Content-Type line.
            if (part.getContentType() != null) {
                head.append("Content-Type: ").append(part.getContentType());
                if (part.getCharset() != null) {
                    head.append("; charset=").append(part.getCharset());
                }
                head.append(CRLF);
            }
            if (part.getTransferEncoding() != null) {
                head.append("Content-Transfer-Encoding: ").append(part.getTransferEncoding()).append(CRLF);
            }
            // The empty line separates the part headers from the part content.
            head.append(CRLF);
            addText(head.toString());
            // The part appends its own bytes or stream here. ContentPart opens its source at this
            // point, so a missing file fails while the body is built, not while it is sent.
            part.addContent(body);
            // This CRLF ends the part content before the next delimiter.
            addText(CRLF);
        }
        // The closing delimiter is the boundary followed by two dashes.
        addText("--" + boundary + "--" + CRLF);
    }

    private void addText(String text) {
        byte[] data;
        try {
            // Header text is encoded as UTF-8, and the platform charset is the fallback.
            data = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = text.getBytes();
        }
        body.addBytes(data, data.length);
    }

    @Override
    public final InputStream getContent() throws IOException {
        return body.getContent();
    }

    @Override
    public final long getContentLength() {
        return body.getContentLength();
    }

    @Override
    public final boolean isRepeatable() {
        // Stream parts are read while the body is written, so it cannot be sent a second time.
        return false;
    }

    @Override
    public final boolean isStreaming() {
        return false;
    }

    @Override
    public final void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
    }
}
