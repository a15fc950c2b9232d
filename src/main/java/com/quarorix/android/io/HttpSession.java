/*
 * Declares an HTTP exchange in which a caller sets the URL, method, headers and either parameters,
 * raw bytes or a payload, then reads the response code, headers by index and the body through
 * plain or data streams. The constants name the form and multipart content types and the header
 * and value for chunked transfer encoding.
 */
package com.quarorix.android.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface HttpSession {
	public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    public static final String ENCODING_CHUNKED = "chunked";
    public static final String HEADER_TRANSFER_ENCODING = "Transfer-Encoding";
    
    void addHeader(String name, String value);

    void addParams(String contentType, Hashtable params);

    void clear();

    void flush();

    DataInputStream getDataInput();

    DataOutputStream getDataOutput();

    String getHeaderName(int index);

    int getHeaderCount();

    String getHeaderValue(int index);

    String getParam(String name);

    int getResponseCode();

    long getSize();

    String getUrl();

    OutputStream openOutput();

    InputStream openInput();

    void removeHeader(String name);

    void setBytes(byte[] bytes);

    void setMethod(String method);

    void setPayload(Object payload);

    void setUrl(String url);
}
