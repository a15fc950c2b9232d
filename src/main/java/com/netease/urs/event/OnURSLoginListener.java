/*
 * Receives a login result: token, username and body, or an error code.
 */
package com.netease.urs.event;

/**
 * 登录回调
 * 
 */
public interface OnURSLoginListener {

    void onLoginSuccess(String token, String username, String body);

    void onLoginFailed(int code, String message);
}
