/*
 * Holds the settings of one HTTP request: URL, method, headers, an optional body given as a
 * string, bytes or an HttpEntity, plus flags and done and enabled markers. Setting a non-null body
 * through the setters switches the method to POST. Headers live in two separate Hashtables: the
 * main table, filled by putHeader and addDefaultHeaders, and an extra table filled by
 * addExtraHeader.
 */
package com.quarorix.android.transaction.http;

import android.text.TextUtils;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public final class HttpRequest {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    boolean done;
    boolean enabled;
    Object entity;
    Hashtable headers;
    String method;
    String postData;
    byte[] postBytes;
    int flags;
    private Hashtable extraHeaders;
    String url;

    private HttpRequest(String url) {
        this(url, METHOD_GET);
    }

    private HttpRequest(String url, byte[] postBytes) {
        this(url, METHOD_POST);
        this.postBytes = postBytes;
    }

    /**
     * A new request starts not done and not enabled, with flags at zero and no headers or body.
     */
    public HttpRequest(String url, String method) {
        this.done = false;
        this.url = url;
        this.method = method;
        this.done = false;
    }

    /**
     * A null postData leaves the current method as it is, so clearing the body does not switch
     * back to GET.
     */
    private void setPostData(String postData) {
        this.postData = postData;
        if (postData != null) {
            this.method = METHOD_POST;
        }
    }

    private void setPostDataAndBytes(String postData, byte[] postBytes) {
        this.postData = postData;
        this.postBytes = postBytes;
        if (postData != null) {
            this.method = METHOD_POST;
        }
    }

    /**
     * A null table is ignored and the existing headers are kept.
     */
    private void setHeaders(Hashtable headers) {
        if (headers != null) {
            this.headers = headers;
        }
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setPostBytes(byte[] postBytes) {
        this.postBytes = postBytes;
        if (postBytes != null) {
            this.method = METHOD_POST;
        }
    }

    private int getFlags() {
        return this.flags;
    }

    private void setMethod(String method) {
        this.method = method;
    }

    private void addExtraHeader(String key, String value) {
        if (this.extraHeaders == null) {
            this.extraHeaders = new Hashtable();
        }
        this.extraHeaders.put(key, value);
    }

    private Hashtable getHeaders() {
        return this.headers;
    }

    /**
     * Always asks for gzip. TextUtils.isEmpty treats null and empty strings alike, so the other
     * two headers are added only for non-empty values, and an authorization of abc becomes the
     * header value token="abc".
     */
    private void addDefaultHeaders(String authorization, String userAgent) {
        String DEFAULT_ACCEPT_ENCODING = "gzip";
        putHeader("Accept-Encoding", DEFAULT_ACCEPT_ENCODING);
        if (!TextUtils.isEmpty(authorization)) {
            String HEADER_AUTHORIZATION = "Authorization";
            String TOKEN_FMT = "token=\"%s\"";
            putHeader(HEADER_AUTHORIZATION, String.format(TOKEN_FMT, new Object[]{authorization}));
        }
        if (!TextUtils.isEmpty(userAgent)) {
            String HEADER_USER_AGENT = "User-Agent";
            putHeader(HEADER_USER_AGENT, userAgent);
        }
    }

    private String getMethod() {
        return this.method;
    }

    private String getUrl() {
        return this.url;
    }

    private Object getEntity() {
        return this.entity;
    }

    private String getPostData() {
        return this.postData;
    }

    private byte[] getPostBytes() {
        return this.postBytes;
    }

    /**
     * Returns the byte body only, so a string set through setPostData is not included.
     */
    private byte[] getBody() {
        return this.postBytes;
    }

    private void markDone() {
        this.done = true;
    }

    private boolean isDone() {
        return this.done;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    private static void noop() {
    }

    public final void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    /**
     * Creates the table on first use. A second put with the same key replaces the earlier value,
     * and Hashtable throws NullPointerException for a null key or value.
     */
    public final void putHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new Hashtable();
        }
        this.headers.put(key, value);
    }

    public final Hashtable getExtraHeaders() {
        return this.extraHeaders;
    }
}
