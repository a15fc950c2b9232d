// Stand-in for ch.boye.httpclientandroidlib.conn.scheme.Scheme (httpclientandroidlib, not
// served): a protocol scheme (name, default port, socket factory), handed on to the Scheme of
// httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

import org.apache.http.conn.scheme.SchemeSocketFactory;

public class Scheme {

	final org.apache.http.conn.scheme.Scheme scheme;

	public Scheme(String name, int port, SchemeSocketFactory factory) {
		scheme = new org.apache.http.conn.scheme.Scheme(name, port, factory);
	}
}
