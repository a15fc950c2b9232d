/*
 * Converts bytes to lowercase hex, two characters per byte, and back.
 */
package com.netease.urs.util;

/**
 * 十六进制编解码: 密钥和密文以十六进制字符串在 key=value&... 中传递
 * 
 */
public final class CodecUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private CodecUtils() {
    }

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift keeps only the high nibble for negative bytes too: (byte)
            // 0xA5 gives 'a' then '5'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] decode(String str) {
        // An odd-length string drops its last character; a non-hex character throws
        // NumberFormatException.
        byte[] out = new byte[str.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Two characters parse to 0..255 and the cast wraps them, so "ff" becomes -1.
            out[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
