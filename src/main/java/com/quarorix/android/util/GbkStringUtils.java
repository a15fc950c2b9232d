package com.quarorix.android.util;

import java.io.UnsupportedEncodingException;

/**
 * 这个类用于进行GBK编码的文字在android中的处理，主要是获得文字的长度。对于中文，一个中文算两个字节；对于英文，一个英文算一个字节。
 * 在本类中使用的截取的编码是GBK。
 */
public final class GbkStringUtils {

	/**
	 * True only for chars 0 to 127.
	 */
	private static boolean isAscii(char chr) {
		if (chr / 128 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts 1 per ASCII char and 2 per other char. null gives 0.
	 */
	public static int getByteLength(String str) {
		int intRtnLength;
		if (str == null) {
			intRtnLength = 0;
		} else {
			char[] chars = str.toCharArray();
			intRtnLength = 0;
			for (int i = 0; i < chars.length; i++) {
				intRtnLength++;
				if (!isAscii(chars[i])) {
					intRtnLength++;
				}
			}
		}
		return intRtnLength;
	}

	/**
	 * null, empty or length <= 0 gives "". If length is more than getByteLength, str comes back
	 * unchanged, without ending.
	 */
	public static String truncateGbk(String str, int length, String ending) {
		if (str == null || str.equals("") || length <= 0) {
			return "";
		}
		byte[] buff = new byte[length];
		int rtn = length;
		if (length <= getByteLength(str)) {
			try {
				byte[] gbk = str.getBytes("GBK");
				if (length > gbk.length) {
					return str;
				}
				System.arraycopy(gbk, 0, buff, 0, length);
				int byteCnt = 0;
				while (byteCnt < length) {
					byteCnt += buff[byteCnt] < 0 ? 2 : 1;
				}
				// If the last character read runs past length, the cut fell inside a two-byte character,
				// so one byte is dropped. Example: "ab" then a Chinese char with length 3 runs to
				// byte 4, so 2 bytes decode to "ab".
				if (byteCnt > length) {
					if (length == 1) {
						rtn = length + 1;
					} else {
						rtn = length - 1;
					}
				}
				str = new String(gbk, 0, rtn, "GBK") + ending;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return str;
	}
}
