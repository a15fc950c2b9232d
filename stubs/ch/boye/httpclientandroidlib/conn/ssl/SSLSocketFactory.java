// Stand-in for ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory (httpclientandroidlib, not
// served): TLS sockets for https, for the scheme registry of httpclient 4.5. Made with the
// platform's default SSL socket factory (its trusted certificates), checking the host name in the
// handshake. (android-all holds older classes of org.apache.http.conn.ssl that clash with
// httpclient 4.5's, so none of that package is used here.)
package ch.boye.httpclientandroidlib.conn.ssl;

import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public class SSLSocketFactory implements SchemeLayeredSocketFactory {

	private final javax.net.ssl.SSLSocketFactory factory =
			(javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();

	public static SSLSocketFactory getSocketFactory() {
		return new SSLSocketFactory();
	}

	@Override
	public Socket createSocket(HttpParams params) {
		return new Socket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
			HttpParams params) throws IOException {
		Socket sock = socket != null ? socket : new Socket();
		if (local != null) {
			sock.bind(local);
		}
		sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		String host = remote instanceof HttpInetSocketAddress
				? ((HttpInetSocketAddress) remote).getHttpHost().getHostName()
				: remote.getHostString();
		return createLayeredSocket(sock, host, remote.getPort(), params);
	}

	@Override
	public boolean isSecure(Socket socket) {
		return socket instanceof SSLSocket;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
			throws IOException {
		SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
		SSLParameters sslParams = ssl.getSSLParameters();
		sslParams.setEndpointIdentificationAlgorithm("HTTPS");
		ssl.setSSLParameters(sslParams);
		ssl.startHandshake();
		return ssl;
	}
}
