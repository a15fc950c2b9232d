// Stand-in for ch.boye.httpclientandroidlib.params.HttpConnectionParams (httpclientandroidlib,
// not served): sets the connection parameters, handed on to org.apache.http.params.
package ch.boye.httpclientandroidlib.params;

import org.apache.http.params.HttpParams;

public final class HttpConnectionParams {

	private HttpConnectionParams() {
	}

	public static void setTcpNoDelay(HttpParams params, boolean value) {
		org.apache.http.params.HttpConnectionParams.setTcpNoDelay(params, value);
	}

	public static void setConnectionTimeout(HttpParams params, int timeout) {
		org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, timeout);
	}

	public static void setSoTimeout(HttpParams params, int timeout) {
		org.apache.http.params.HttpConnectionParams.setSoTimeout(params, timeout);
	}
}
