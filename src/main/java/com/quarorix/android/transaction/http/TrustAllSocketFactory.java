/*
 * Adapts Apache HttpClient's SSLSocketFactory so that its TLS sockets come from a JSSE SSLContext
 * whose only trust manager is TrustAllManager. The constructor builds that context and sets the
 * browser-compatible hostname verifier. The public createSocket methods delegate to the resulting
 * JSSE factory, and the layered variant also checks the hostname. getInstance creates one shared
 * instance lazily and returns it on later calls.
 */
package com.quarorix.android.transaction.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
	private javax.net.ssl.SSLSocketFactory sslFactory;
	static TrustAllSocketFactory instance = null;

	public TrustAllSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super((KeyStore) null);

		SSLContext sslContext;
		// Any failure here is only printed, so the object is still built but sslFactory stays
		// null.
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Null key managers and a null random source make SSLContext.init fall back to the
			// installed providers' defaults.
			sslContext.init(null, new TrustManager[] {new TrustAllManager(this) }, null);
			this.sslFactory = sslContext.getSocketFactory();
			this.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private String[] getDefaultCiphers() {
		return sslFactory.getDefaultCipherSuites();
	}

	@SuppressWarnings("unused")
	private String[] getSupportedCiphers() {
		return sslFactory.getSupportedCipherSuites();
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslFactory.createSocket();
	}

	@Override
	public final Socket createSocket(Socket sock, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket. verify throws an IOException on a host name
		// mismatch, so the socket is never returned for the wrong host.
		SSLSocket sslSocket = (SSLSocket) this.sslFactory.createSocket(sock, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}


	@SuppressWarnings("unused")
	private Socket connectHost(String host, int port) throws IOException {
		return this.sslFactory.createSocket(host, port);
	}

	@SuppressWarnings("unused")
	private Socket connectHostLocal(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return this.sslFactory.createSocket(host, port, localHost, localPort);
	}

	@SuppressWarnings("unused")
	private Socket connectAddress(InetAddress address, int port) throws IOException {
		return this.sslFactory.createSocket(address, port);
	}

	@SuppressWarnings("unused")
	private Socket connectAddressLocal(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return this.sslFactory.createSocket(address, port, localAddress, localPort);
	}

	public static SocketFactory getInstance() {
		// If construction throws a checked exception, it is printed and null is returned. The next
		// call then tries again, because instance is still null.
		if(instance == null) {
			try {
				instance = new TrustAllSocketFactory();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
