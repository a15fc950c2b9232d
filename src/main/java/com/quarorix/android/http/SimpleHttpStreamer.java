package com.quarorix.android.http;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.StatusLine;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes an HTTP status line, headers and an optional body stream to a socket.
 */
public final class SimpleHttpStreamer {

    private static final String TAG = "SimpleHttpStreamer";
    private final Header[] headers;
    private InputStream body;
    private final Socket socket;
    private final StatusLine statusLine;

    /**
     * The socket is stored before the check and may itself be null; only the status line and
     * headers are required.
     */
    private SimpleHttpStreamer(Socket socket, StatusLine statusLine, Header[] headers) {
        this.socket = socket;
        if (null == statusLine || null == headers) {
            throw new IllegalStateException("Must specify status line and headers.");
        }
        this.statusLine = statusLine;
        this.headers = headers;
    }

    private SimpleHttpStreamer setBody(InputStream body) {
        this.body = body;
        return this;
    }

    /**
     * Writes the whole header block first, then copies the body if one was set.
     */
    private void writeResponse() throws IOException {
        OutputStream out = socket.getOutputStream();
        StringBuilder statusAndHeaders = new StringBuilder();

        // Write the first line of an HTTP response to the client.
        statusAndHeaders.append(statusLine.toString()).append("\n");
        Log.d(TAG, "wrote status line");

        // Write all the headers.
        for (Header header : headers) {
            // Lines end with a bare "\n", not "\r\n".
            statusAndHeaders.append(header.getName()).append(": ").append(header.getValue()).append("\n");
        }

        // Complete the response header.
        statusAndHeaders.append("\n");
        Log.d(TAG, "wrote headers");

        // Write header to the client stream.
        Log.d(TAG, "writing to client");
        // Uses the platform default charset, so non-ASCII header values are encoded by that
        // charset.
        byte[] headerData = statusAndHeaders.toString().getBytes();
        out.write(headerData, 0, headerData.length);

        // Write the actual body of the response to the client.
        if (null != body) {
            byte[] buffer = new byte[2048];
            int bytesRead;
            // Read from content stream, write to client stream.
            while ((bytesRead = body.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            // The body stream is closed after copying, but the socket's output stream is left
            // open.
            body.close();
        }
    }
}
