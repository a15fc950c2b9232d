// Stand-in for ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory (httpclientandroidlib,
// not served): plain TCP sockets for http, handed on to the PlainSocketFactory of httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

public class PlainSocketFactory extends org.apache.http.conn.scheme.PlainSocketFactory {

	public static PlainSocketFactory getSocketFactory() {
		return new PlainSocketFactory();
	}
}
