// Stand-in for ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry (httpclientandroidlib,
// not served): the schemes a connection manager knows, handed on to the SchemeRegistry of
// httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

public class SchemeRegistry {

	public final org.apache.http.conn.scheme.SchemeRegistry registry =
			new org.apache.http.conn.scheme.SchemeRegistry();

	public void register(Scheme scheme) {
		registry.register(scheme.scheme);
	}
}
