/*
 * A static string check; isEmpty treats null and zero length alike.
 */
package com.netease.urs.util;

/**
 * 字符串工具
 * 
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
