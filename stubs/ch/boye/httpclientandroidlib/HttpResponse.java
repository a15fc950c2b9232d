// Stand-in for ch.boye.httpclientandroidlib.HttpResponse (httpclientandroidlib, not served): the
// response that HttpClient.execute gives (see impl.client.DefaultHttpClient).
package ch.boye.httpclientandroidlib;

public interface HttpResponse {

	/** The body of the response, or null when it has none. */
	HttpEntity getEntity();

	/** The status line of the response, as httpclient 4.5 read it. */
	org.apache.http.StatusLine getStatusLine();
}
