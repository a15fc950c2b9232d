/*
 * Holds a reply's status code and body. A new Result has code -1 and an empty body, which callers
 * treat as a failure with no server status.
 */
package com.netease.urs.request;

/**
 * response 封装
 * 
 */
public final class Result {

    private int code;
    private long elapsed;
    private String body;

    public Result() {
        super();

        this.code = -1;
        this.elapsed = 0L;
        this.body = "";
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }
}
