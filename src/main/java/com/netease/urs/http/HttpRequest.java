/*
 * Base for requests sent by HttpClient2: holds the address and a charset, utf-8 by default, and
 * leaves the form body and its parameter string to subclasses.
 */
package com.netease.urs.http;

/**
 * 请求基类: 地址、编码及请求内容
 * 
 */
public abstract class HttpRequest {

    protected String url;

    protected String charset;

    public HttpRequest() {
        super();

        this.charset = "utf-8";
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 表单以 POST 发送
     */
    public boolean isGet() {
        // False makes HttpClient2 send a POST; a subclass returns true for GET.
        return false;
    }

    /**
     * 响应不压缩
     */
    public boolean isGzip() {
        return false;
    }

    public abstract byte[] getPostData();

    public abstract String getParamString();
}
