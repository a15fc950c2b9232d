/*
 * Sends one GET or POST per call through HttpURLConnection and hands back the response body
 * stream. A single shared instance records the content length of the last successful response,
 * which getContentLength reports afterwards. Timeouts, other I/O failures and non-200 statuses
 * become the three checked exceptions of this package.
 */
package com.netease.urs.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 用 HttpURLConnection 发送请求并返回响应流
 * 
 */
public final class HttpClient2 {

    /**
     * Used for both the connect and the read timeout, in milliseconds: 30000.
     */
    private static final int TIMEOUT = 30 * 1000;

    private static HttpClient2 instance = new HttpClient2();

    /**
     * Starts at -1 and is set from each 200 response; HttpURLConnection also gives -1 when the
     * length is unknown.
     */
    private long contentLength;

    private HttpClient2() {
        this.contentLength = -1L;
    }

    public static HttpClient2 getInstance() {
        return instance;
    }

    /**
     * 最近一次响应的内容长度
     */
    public long getContentLength() {
        return this.contentLength;
    }

    public InputStream openStream(HttpRequest request) throws RequestTimeoutException, NetworkException,
            ServerException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);

            if (request.isGet()) {
                conn.setRequestMethod("GET");
            } else {
                byte[] data = request.getPostData();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The form body must be written and its stream closed before getResponseCode sends
                // the request and reads the status.
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }

            int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx, is an error; the connection is closed
            // before throwing.
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new ServerException("HTTP " + code);
            }
            this.contentLength = conn.getContentLength();
            // The caller reads and closes the returned stream.
            return conn.getInputStream();
        } catch (SocketTimeoutException e) {
            // Timeouts are caught ahead of the general IOException case, of which they are a
            // subtype.
            throw new RequestTimeoutException(e.getMessage());
        } catch (IOException e) {
            throw new NetworkException(e.getMessage());
        }
    }
}
