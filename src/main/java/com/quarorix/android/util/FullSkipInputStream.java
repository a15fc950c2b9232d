/*
 * Wraps HTTP response bodies before the disk cache reads them, so a skip returns less than
 * requested only when the stream has ended.
 */
package com.quarorix.android.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream inputStream) {
		super(inputStream);
	}

	// 底层流一次跳不过去时逐字节读取，直到跳够或到达流末尾
	public final long skip(long byteCount) throws IOException {
		long skipped = 0L;
		while (skipped < byteCount) {
			long count = this.in.skip(byteCount - skipped);
			if (count == 0L) {
				// This read goes through FilterInputStream to the wrapped stream and uses up one
				// byte, which is then counted as one skipped byte.
				if (read() < 0)
					break;
				count = 1L;
			}
			skipped += count;
		}
		return skipped;
	}
}
