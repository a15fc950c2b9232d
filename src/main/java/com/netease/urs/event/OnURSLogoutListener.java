/*
 * Receives a logout result: success, or a failure code and message.
 */
package com.netease.urs.event;

/**
 * 注销回调
 * 
 */
public interface OnURSLogoutListener {

    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
