package com.quarorix.android.service.api;

/**
 * 请求结果监听器，由ListenerRegistry管理
 */
public interface ResultListener {
}
