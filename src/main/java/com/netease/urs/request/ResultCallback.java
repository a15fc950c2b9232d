/*
 * RequestTask calls this once the request finishes or is cancelled.
 */
package com.netease.urs.request;

/**
 * 封装 进程通讯<br/>
 * 
 */
public interface ResultCallback {

    void onResult(Result result);
}
