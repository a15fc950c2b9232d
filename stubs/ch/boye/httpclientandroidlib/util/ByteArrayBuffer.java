// Stand-in for ch.boye.httpclientandroidlib.util.ByteArrayBuffer (httpclientandroidlib, not
// served): a growing byte buffer, handed on to org.apache.http.util.ByteArrayBuffer.
package ch.boye.httpclientandroidlib.util;

public final class ByteArrayBuffer {

	private final org.apache.http.util.ByteArrayBuffer buffer;

	public ByteArrayBuffer(int capacity) {
		buffer = new org.apache.http.util.ByteArrayBuffer(capacity);
	}

	public void append(byte[] b, int off, int len) {
		buffer.append(b, off, len);
	}

	public int length() {
		return buffer.length();
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
}
