/*
 * Percent-encodes and decodes URL text. The encoders keep letters, digits and a small set of
 * punctuation as they are, and write space as %20. Each run of other characters is gathered and
 * converted to bytes in the requested charset at once, which keeps multi-byte characters and
 * surrogate pairs intact.
 */
package com.quarorix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlEncodeUtils {
	private UrlEncodeUtils() {
	}

	static final String HEX_DIGITS = "0123456789ABCDEF";

	public static String urlDecode(String url) {
		// null decodes to the empty string, and URLDecoder also turns '+' into a space.
		if (url == null) {
			url = "";
		} else {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return url;
	}

	public static String urlEncode(String original, String charset) {
		if ((original == null) || (charset == null)) {
			return null;
		}
		try {
			"".getBytes(charset);
		} catch (Exception e) {
		}
		StringBuffer buffer = new StringBuffer();
		// Index where the current run of unsafe characters began, or -1 when no run is open.
		int safeStart = -1;
		for (int i = 0; i < original.length(); i++) {
			char c = original.charAt(i);
			if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))
					|| ((c >= '0') && (c <= '9'))
					|| (" .-*_".indexOf(c) >= 0)) {
				// A safe character closes the open run, so the run's bytes are written before the
				// character itself.
				if (safeStart >= 0) {
					appendEncodedBytes(
							original.substring(safeStart, i),
							buffer, charset);
					safeStart = -1;
				}
				if (c == ' ') {
					buffer.append("%20");
				} else {
					buffer.append(c);
				}
			} else {
				if (safeStart < 0) {
					safeStart = i;
				}
			}
		}
		// Flushes a run that reaches the end of the input. In UTF-8, "a/é" gives "a%2F%C3%A9".
		if (safeStart >= 0) {
			appendEncodedBytes(original.substring(safeStart, original.length()),
					buffer, charset);
		}
		return buffer.toString();
	}

	private static void appendEncodedBytes(String external,
			StringBuffer buffer, String charset) {
		try {
			// If the charset is unknown, getBytes throws and the exception is swallowed, so the
			// run is left out of the output.
			byte[] bytes = external.getBytes(charset);
			for (int j = 0; j < bytes.length; j++) {
				buffer.append("%");
				// Masking first drops the sign extension of negative bytes, so byte 0xC3 gives the
				// digits C and 3.
				char hi = HEX_DIGITS.charAt((bytes[j] & 0xF0) >> 4);
				char lo = HEX_DIGITS.charAt(bytes[j] & 0xF);
				buffer.append(hi);
				buffer.append(lo);
			}
		} catch (Exception e) {
		}
	}

	private static String encodeDefaultCharset(String s) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))
					|| ((c >= '0') && (c <= '9')) || ".-*_".indexOf(c) >= 0) {
				sBuffer.append(c);
			} else if (c == ' ') {
				sBuffer.append("%20");
			} else {
				char[] carr = new char[1];
				carr[0] = c;
				// Uses the platform default charset, one char at a time.
				byte[] barr = new String(carr).getBytes();
				for (int j = 0; j < barr.length; j++) {
					sBuffer.append('%');
					sBuffer.append(HEX_DIGITS.charAt((barr[j] & 0xF0) >> 4));
					sBuffer.append(HEX_DIGITS.charAt(barr[j] & 0xF));
				}
			}
		}
		return sBuffer.toString();
	}

	/**
	 * 该函数与urlEncode的不同在于不编码‘~'，而编码‘*'。
	 */
	public static String urlEncodeRfc3986(String original, String charset) {
		if ((original == null) || (charset == null)) {
			return null;
		}
		try {
			"".getBytes(charset);
		} catch (Exception e) {
		}
		StringBuffer buffer = new StringBuffer();
		int safeStart = -1;
		for (int i = 0; i < original.length(); i++) {
			char c = original.charAt(i);
			if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))
					|| ((c >= '0') && (c <= '9'))
					|| (" .-_~".indexOf(c) >= 0)) {
				if (safeStart >= 0) {
					appendEncodedBytes(
							original.substring(safeStart, i),
							buffer, charset);
					safeStart = -1;
				}
				if (c == ' ') {
					buffer.append("%20");
				} else {
					buffer.append(c);
				}
			} else {
				if (safeStart < 0) {
					safeStart = i;
				}
			}
		}
		if (safeStart >= 0) {
			appendEncodedBytes(original.substring(safeStart, original.length()),
					buffer, charset);
		}
		return buffer.toString();
	}

}
