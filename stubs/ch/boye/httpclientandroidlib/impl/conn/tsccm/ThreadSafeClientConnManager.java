// Stand-in for ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager
// (httpclientandroidlib, not served): a pool of connections shared by threads, handed on to the
// ThreadSafeClientConnManager of httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.conn.tsccm;

import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;

public class ThreadSafeClientConnManager extends org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager {

	public ThreadSafeClientConnManager(SchemeRegistry registry) {
		super(registry.registry);
	}
}
