// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpGet (httpclientandroidlib, not
// served): a GET request, handed on to org.apache.http.client.methods.HttpGet of httpclient 4.5.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends org.apache.http.client.methods.HttpGet {

	public HttpGet(String uri) {
		super(uri);
	}
}
