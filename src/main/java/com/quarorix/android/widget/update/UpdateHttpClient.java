/*
 * Sends a JSON body by HTTP POST and reads the whole answer back as a UTF-8 string; an HTTPS
 * connection gets an UpdateHostnameVerifier made from this client before the request is sent.
 */
package com.quarorix.android.widget.update;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts a JSON request to the update server and returns the answer's text.
 */
final class UpdateHttpClient {

	final Context context;

	UpdateHttpClient(Context context) {
		this.context = context;
	}

	final String post(String body, String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Set before getOutputStream connects, since the verifier must be in place when the TLS
		// handshake runs.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new UpdateHostnameVerifier(this));
		}
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For an error status of 400 or above this throws an IOException, so the caller gets
			// an exception, not an error body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				answer.write(buffer, 0, count);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			// Runs whether the exchange returned or threw.
			connection.disconnect();
		}
	}
}
