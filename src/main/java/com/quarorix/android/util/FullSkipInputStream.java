package com.quarorix.android.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream paramInputStream) {
		super(paramInputStream);
	}

	// 底层流一次跳不过去时逐字节读取，直到跳够或到达流末尾
	public final long skip(long paramLong) throws IOException {
		long l1 = 0L;
		while (l1 < paramLong) {
			long l2 = this.in.skip(paramLong - l1);
			// A zero skip does not prove end of stream, so one byte is read to tell.
			if (l2 == 0L) {
				if (read() < 0)
					break;
				l2 = 1L;
			}
			l1 += l2;
		}
		return l1;
	}
}
