/*
 * Builds an HTTP request body from an ordered list of parts, each either a byte array or an input
 * stream with a length. getContent buffers every part into memory and returns it as one stream,
 * while writeTo copies parts straight to the given output and closes each stream part afterwards.
 * getContentLength sums the part lengths and returns -1 while any stream part still has a negative
 * length; writeTo replaces such a length with the number of bytes it copied, so the total becomes
 * known only after writing.
 */
package com.quarorix.android.upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

public final class MultiPartEntity extends AbstractHttpEntity {
    /**
     * Part type codes; addBytes and addStream pass the literal values 1 and 2 rather than these
     * constants.
     */
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_STREAM = 2;
    private List<Part> parts;

    public MultiPartEntity() {
        this.parts = new LinkedList();
    }

    /**
     * Adds the string's bytes in the platform default charset as a byte part; a null string adds
     * nothing.
     */
    private void addString(String s) {
        if (s != null) {
            byte[] data = s.getBytes();
            addBytes(data, data.length);
        }
    }

    /**
     * A null stream adds nothing; a negative length means the stream is copied to its end.
     */
    public final void addStream(InputStream in, int length) {
        if (in != null) {
            Part p = new Part(this, 2);
            p.data = in;
            p.length = length;
            this.parts.add(p);
        }
    }

    /**
     * A length of zero or less makes the part use the whole array when it is written.
     */
    public final void addBytes(byte[] bytes, int length) {
        if (bytes != null) {
            Part p = new Part(this, 1);
            p.data = bytes;
            p.length = length;
            this.parts.add(p);
        }
    }

    @Override
    public final InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < this.parts.size(); i++) {
            Part p = this.parts.get(i);
            if (p.type == 1) {
                byte[] b = (byte[]) p.data;
                // For a 10-byte array with length 4 only the first 4 bytes are written; with
                // length 0 or -1 all 10 are.
                out.write(b, 0, p.length > 0 ? p.length : b.length);
            } else if (p.type == 2) {
                InputStream in = (InputStream) p.data;
                byte[] b2 = new byte[2048];
                if (p.length >= 0) {
                    long remaining = (long) p.length;
                    int read;
                    while (remaining > 0) {
                        // Reads at most 2048 bytes at a time and never past the remaining count,
                        // so a stream that ends early leaves the part short.
                        read = in.read(b2, 0, (int) Math.min(2048, remaining));
                        if (read != -1) {
                            out.write(b2, 0, read);
                            remaining -= (long) read;
                        } else {
                            break;
                        }
                    }
                } else {
                    // Unlike writeTo, this copy does not record how many bytes it read.
                    while (true) {
                        int read2 = in.read(b2);
                        if (read2 == -1) {
                            break;
                        }
                        out.write(b2, 0, read2);
                    }
                }
            }
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public final long getContentLength() {
        int length = 0;
        for (int i = 0; i < this.parts.size(); i++) {
            Part p = this.parts.get(i);
            // Byte parts with a length of zero or less count their whole array. Stream parts count
            // p.length, which writeTo replaces with the copied size when it was negative; until
            // then the length is unknown.
            if (p.type != 1 && p.length < 0) {
                return -1;
            }
            if (p.length > 0 || p.type != 1) {
                length += p.length;
            } else {
                length += ((byte[]) p.data).length;
            }
        }
        return length;
    }

    @Override
    public final boolean isRepeatable() {
        // Not repeatable, since writing consumes and closes the stream parts.
        return false;
    }

    @Override
    public final boolean isStreaming() {
        return false;
    }

    @Override
    public final void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            // A null target is rejected before any part is read.
            throw new IllegalArgumentException("Output stream may not be null");
        }
        for (int i = 0; i < this.parts.size(); i++) {
            Part p = this.parts.get(i);
            if (p.type == 1) {
                byte[] b = (byte[]) p.data;
                out.write(b, 0, p.length > 0 ? p.length : b.length);
            } else if (p.type == 2) {
                InputStream in = (InputStream) p.data;
                if (in != null) {
                    try {
                    byte[] b2 = new byte[2048];
                    int read;
                    if (p.length >= 0) {
                        long remaining = (long) p.length;
                        while (remaining > 0) {
                            read = in.read(b2, 0, (int) Math.min(2048, remaining));
                            if (read != -1) {
                                out.write(b2, 0, read);
                                remaining -= (long) read;
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Unknown length: copy to the end and record how much was written
                        p.length = 0;
                        while (true) {
                            read = in.read(b2);
                            if (read != -1) {
                                out.write(b2, 0, read);
                                p.length += read;
                            } else {
                                break;
                            }
                        }
                    }
                    } finally {
                        // Closing runs even when reading or writing fails, so each stream part can
                        // be written only once.
                        in.close();
                    }
                }
            }
        }
        out.flush();
    }
}
