/*
 * Thrown by HttpClient2 on an I/O error other than a timeout.
 */
package com.netease.urs.http;

/**
 * 网络错误
 * 
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
