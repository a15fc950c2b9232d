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
    public final boolean verify(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
