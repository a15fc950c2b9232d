/*
 * Checks server certificate chains by passing them to the platform's default X509 trust manager,
 * which is looked up once at construction, and rejects every chain when none was found. Client
 * chains pass without any checks, and no accepted issuers are reported.
 */
package com.quarorix.android.transaction.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory owner;
	private final X509TrustManager defaultManager;

	public TrustAllManager(TrustAllSocketFactory sslSocketFactory) {
		this.owner = sslSocketFactory;
		this.defaultManager = findDefaultManager();
	}

	// Looks up the platform's default X509 trust manager, or null if none is available.
	private static X509TrustManager findDefaultManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws instead of accepting when the lookup failed, so a server chain is never accepted
		// without the default check.
		if (defaultManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultManager.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
