/*
 * Keeps string values in the private "urs" preferences file. Constructing one instance binds the
 * shared static prefs. After that, the static getters and setters read and write through it, with
 * the id and the token each stored under its own key.
 */
package com.netease.urs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: 产品id、签名秘钥、token 等保存在 SharedPreferences 中
 * 
 */
public final class LocalStore {

    public static final String KEY_PRODUCT = "product";

    public static final String KEY_VERSION = "pdtVersion";

    private static final String KEY_ID = "id";

    private static final String KEY_TOKEN = "token";

    /**
     * This is shared by all instances, and each constructor call rebinds it. Every static method
     * needs it set first, so an instance must be built before any of them is called.
     */
    private static SharedPreferences prefs;

    public LocalStore(Context context) {
        prefs = context.getSharedPreferences("urs", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        // A missing key reads as the empty string, never as null.
        return prefs.getString(key, "");
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static String getId() {
        return get(KEY_ID);
    }

    public static void saveId(String id) {
        put(KEY_ID, id);
    }

    public static void deleteId() {
        prefs.edit().remove(KEY_ID).commit();
    }

    public static String getToken() {
        return get(KEY_TOKEN);
    }

    public static void saveToken(String token) {
        put(KEY_TOKEN, token);
    }

    public static void deleteToken() {
        prefs.edit().remove(KEY_TOKEN).commit();
    }
}
