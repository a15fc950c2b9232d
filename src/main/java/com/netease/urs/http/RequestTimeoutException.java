/*
 * Thrown by HttpClient2 when connecting or reading exceeds its timeout.
 */
package com.netease.urs.http;

/**
 * 请求超时
 * 
 */
public class RequestTimeoutException extends Exception {

    public RequestTimeoutException(String message) {
        super(message);
    }
}
