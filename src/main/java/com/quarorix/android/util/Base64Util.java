package com.quarorix.android.util;

import android.util.Base64;

public final class Base64Util {

	private Base64Util() {
	}

	/**
	 * Decodes Base64 text, such as an image sent inline in a JSON answer.
	 */
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
