/*
 * Runs one HTTP request as an AsyncTask. send builds the request on the calling thread,
 * doInBackground fetches and parses it, and onPostExecute hands the Result to the callback that
 * send stored. The reply is decoded as UTF-8, its first line is parsed as the status code and the
 * rest is kept as the body. Network and server failures become a Result with code -1 and a message
 * body, and a cancel reports code -2. AsyncTask allows one execute per instance, so each task is
 * sent once.
 */
package com.netease.urs.request;

import android.os.AsyncTask;

import com.netease.urs.http.HttpClient2;
import com.netease.urs.http.HttpRequest;
import com.netease.urs.http.NetworkException;
import com.netease.urs.http.RequestTimeoutException;
import com.netease.urs.http.ServerException;
import com.netease.urs.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * 在后台线程发送请求，并把结果回调给监听者<br/>
 * 
 */
public abstract class RequestTask extends AsyncTask {

    /**
     * Set by send and cleared after a cancel is reported.
     */
    private ResultCallback listener;

    /**
     * Holds the length the client reports once the stream opens, and -1 before that.
     */
    private int contentLength;

    public RequestTask() {

        this.listener = null;
        this.contentLength = -1;
    }

    /**
     * 响应格式: 第一行为状态码，其余为内容
     */
    private static Result parseResponse(InputStream stream) {
        Result result = null;

        result = new Result();
        ByteArrayOutputStream innerOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        try {
            while (true) {
                int read = stream.read(buffer);
                // A read of 0 or -1 bytes ends the loop.
                if (read <= 0) {
                    break;
                }
                innerOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure keeps code -1 and discards any data already read.
            result.setBody("网络错误");
            return result;
        }
        byte[] dataArray = innerOutputStream.toByteArray();
        try {
            String body = new String(dataArray, "utf-8");
            int parism = 0, iPos = body.indexOf('\n');
            // Example: "201\na\nb\nid=7&key=k" gives code 201 and body "a\nb\nid=7&key=k", whose
            // third line is what the callbacks parse. Text with no newline, or one at index 0,
            // keeps code -1 and an empty body.
            if (iPos > 0) {
                // A non-numeric first line throws NumberFormatException, caught below, and leaves
                // code -1 and an empty body.
                parism = Integer.parseInt(body.substring(0, iPos).trim());
                result.setCode(parism);
                result.setBody(body.substring(iPos + 1));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            innerOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return result;
    }

    protected abstract HttpRequest buildRequest();

    public final void send(ResultCallback callback) {

        // The callback is stored before the build, so a build failure can be reported through it.
        this.listener = callback;
        HttpRequest[] reqArray = new HttpRequest[1];
        try {
            reqArray[0] = buildRequest();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onResult(new Result());
            }
            return;
        }
        try {
            // A null request is not executed, and the callback is then never called.
            if (reqArray[0] != null) {
                execute(reqArray);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        HttpRequest[] reqs = (HttpRequest[]) params;
        return fetch(reqs);
    }

    private Result fetch(HttpRequest[] reqs) {

        Result result = new Result();
        InputStream icStream = null;
        HttpClient2 client = HttpClient2.getInstance();

        try {

            Logger.debug("system.out", String.valueOf(reqs[0].getUrl()));

            // The GZIPInputStream constructor reads the gzip header, so a bad or unreadable header
            // ends here with code -1 and a network error body.
            if (reqs[0].isGzip()) {
                try {
                    icStream = new GZIPInputStream(client.openStream(reqs[0]));
                } catch (IOException e) {
                    e.printStackTrace();
                    result.setBody("网络错误");
                    return result;
                }
            } else {
                icStream = client.openStream(reqs[0]);
            }

            this.contentLength = (int) client.getContentLength();

            result = parseResponse(icStream);
        } catch (RequestTimeoutException e) {
            result = new Result();
            result.setBody("网络请求超时");
            e.printStackTrace();

        } catch (NetworkException e) {
            result = new Result();
            result.setBody("网络错误");
            e.printStackTrace();

        } catch (ServerException e) {
            result = new Result();
            result.setBody("连接服务器错误");
            e.printStackTrace();

        }
        return result;
    }

    @Override
    protected void onCancelled() {

        // AsyncTask skips onPostExecute after a cancel, so this is the callback's only notice:
        // code -2 and an empty body.
        super.onCancelled();
        if (this.listener != null) {
            Result result = new Result();
            result.setCode(-2);
            this.listener.onResult(result);
        }
        this.listener = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected void onPostExecute(Object result) {

        Result res = (Result) result;
        super.onPostExecute(res);
        if (this.listener != null) {
            this.listener.onResult(res);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Object... values) {

        Integer[] progress = (Integer[]) values;
        super.onProgressUpdate(progress);
        if (this.listener != null) {
            progress[0].intValue();
        }
    }

}
