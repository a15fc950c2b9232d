package com.quarorix.android.transaction.http;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends HttpRequests one after another over one client and keeps the body of the last response.
 * The user agent is shared by every session.
 */
public final class HttpSession {
    private static String userAgent;
    private DefaultHttpClient client = new DefaultHttpClient();
    private byte[] body;

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /**
     * Sends the request with its headers and, for POST, its entity. Returns the status code; the
     * response body, whatever the status, is then read by getBody.
     */
    public final int execute(HttpRequest request) throws IOException {
        HttpRequestBase method;
        if (HttpRequest.METHOD_POST.equals(request.method)) {
            HttpPost post = new HttpPost(request.url);
            if (request.entity != null) {
                post.setEntity((HttpEntity) request.entity);
            }
            method = post;
        } else {
            method = new HttpGet(request.url);
        }
        if (userAgent != null) {
            method.setHeader("User-Agent", userAgent);
        }
        addHeaders(method, request.headers);
        addHeaders(method, request.getExtraHeaders());
        HttpResponse response = client.execute(method);
        body = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : null;
        return response.getStatusLine().getStatusCode();
    }

    private static void addHeaders(HttpRequestBase method, Hashtable headers) {
        if (headers != null) {
            for (Object entry : headers.entrySet()) {
                method.setHeader((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
            }
        }
    }

    public final byte[] getBody() {
        return body;
    }

    public final void close() {
        client.getConnectionManager().shutdown();
    }
}
