/*
 * Checks hostnames by delegating to the default HttpsURLConnection verifier; the UpdateHttpClient
 * passed in is stored but not used by verify.
 */
package com.quarorix.android.widget.update;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class UpdateHostnameVerifier implements HostnameVerifier {
    final UpdateHttpClient updater;

    UpdateHostnameVerifier(UpdateHttpClient client) {
        this.updater = client;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
