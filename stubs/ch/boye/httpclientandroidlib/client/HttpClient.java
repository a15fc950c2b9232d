// Stand-in for ch.boye.httpclientandroidlib.client.HttpClient (httpclientandroidlib, not
// served): a client that executes HTTP requests (see impl.client.DefaultHttpClient).
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;

import java.io.IOException;

public interface HttpClient {

	/** Sends the request and gives the response; its entity streams the body. */
	HttpResponse execute(HttpGet request) throws IOException;
}
