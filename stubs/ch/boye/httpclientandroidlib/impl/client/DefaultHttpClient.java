// Stand-in for ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient (httpclientandroidlib,
// not served): an HTTP client that really sends the request, handed on to the DefaultHttpClient
// of httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.params.HttpParams;

import java.io.IOException;

public class DefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient implements HttpClient {

	public DefaultHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	@Override
	public HttpResponse execute(HttpGet request) throws IOException {
		final org.apache.http.HttpResponse response = super.execute((HttpUriRequest) request);
		final org.apache.http.HttpEntity entity = response.getEntity();
		// The response here offers only the body and status line, and each getEntity call wraps
		// the body in a new Entity object.
		return new HttpResponse() {
			@Override
			public HttpEntity getEntity() {
				return entity == null ? null : new Entity(entity);
			}

			@Override
			public org.apache.http.StatusLine getStatusLine() {
				return response.getStatusLine();
			}
		};
	}

	private static final class Entity extends HttpEntityWrapper implements HttpEntity {
		Entity(org.apache.http.HttpEntity entity) {
			super(entity);
		}
	}
}
