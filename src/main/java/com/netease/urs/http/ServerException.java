/*
 * Thrown by HttpClient2 when the response status is anything but 200.
 */
package com.netease.urs.http;

/**
 * 服务器返回错误
 * 
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
