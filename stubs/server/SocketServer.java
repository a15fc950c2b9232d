// Stands in for the websocket server at ApiClient.WEBSOCKET_URL that WebSocketService's
// SocketClient (Java-WebSocket, Draft_10) connects to: it accepts the connection, reads nothing
// from it, and sends every connected client the count messages of the blog API (a JSON object
// with "type" "notice" or "msg", "blogId" and the unread counts), which
// MessageListener.handleMessageWithCount keeps and announces. The client sends no sign-in, so
// every client gets every blog's counts and keeps those of its own blogs.
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class SocketServer extends WebSocketServer {

	SocketServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
	}

	void sendToAll(String message) {
		for (WebSocket c : open()) {
			try {
				c.send(message);
			} catch (RuntimeException e) {
				// closing: it gets no more messages
			}
		}
	}

	/**
	 * Closes the clients and waits for them to leave (2 s at most) before WebSocketServer.stop,
	 * which closes those left while it holds the lock of the connections: a client that closes
	 * meanwhile holds its own lock and waits for that one, and neither goes on.
	 */
	@Override
	public void stop(int timeout) throws IOException, InterruptedException {
		for (WebSocket c : open()) {
			c.close(CloseFrame.GOING_AWAY);
		}
		for (int i = 0; i < 40 && !open().isEmpty(); i++) {
			Thread.sleep(50);
		}
		super.stop(timeout);
	}

	private List<WebSocket> open() {
		Collection<WebSocket> all = connections();
		synchronized (all) {
			return new ArrayList<>(all);
		}
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
	}
}
