/*
 * Decompresses gzip data held in memory into a new byte array, and can compress a byte array the
 * same way. gunzip reads the decompressed stream in 1024-byte chunks into a growable buffer and
 * closes the gzip stream whether decoding succeeds or throws.
 */
package com.quarorix.android.io;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
	private final static String TAG = "PalPlatform";

	private static int getSdkVersion() {
		// Falls back to 5 when the platform's SDK string is not a number.
		int version = 5;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}

		return version;
	}

	private static InputStream wrapGzipInput(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}

	public static byte[] gunzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] bb = new byte[1024];
		int len;

		while ((len = in.read(bb)) > 0) {
			try {
				out.write(bb, 0, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
		gzipOut.write(data, 0, data.length);
		// finish writes the gzip trailer, so the buffer holds a complete stream before it is
		// copied out.
		gzipOut.finish();
		return baos.toByteArray();
	}
}
