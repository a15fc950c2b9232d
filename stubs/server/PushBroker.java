// Stands in for the push service's MQTT broker that PushMessageService_V2 connects to (through the
// com.ibm.mqtt stand-in and Eclipse Paho) at NETEASE_POMELO_HOST:NETEASE_POMELO_PORT. A minimal
// MQTT 3.1/3.1.1 broker over a plain socket: CONNECT/CONNACK, PUBLISH (with PUBACK for QoS 1),
// PINGREQ/PINGRESP, DISCONNECT. The app subscribes to nothing: the broker sends straight to each
// connected client. It answers what the client publishes the way the service reads it, with
// "code" 200 and the "msgId" echoed:
//   ping -> pong; reconnect2 -> reconnect2_ack (the client's domains); uninstall -> uninstallack;
//   <domain>/register -> <domain>/registerack; <domain>/bind, reg_bind -> <domain>/bindack;
//   <domain>/cancel_bind -> <domain>/cancel_bindack; <domain>/reportInfo -> <domain>/reportInfoack.
// deliver() sends a message to every client on <domain>/specify for each domain it registered, as
// [{"msgId","user","timestamp","type","message":{"content":"<JSON>","alert"}}], which
// MessageListener turns into a notice or a chat message; push() sends one so on a route
// (specify, broadcast, attachment) to the clients bound to a user (bind, reg_bind; cancel_bind
// unbinds), or to all.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class PushBroker {

	private final ServerSocket server;
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final AtomicLong msgIds = new AtomicLong();

	PushBroker(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "push-broker");
		accept.setDaemon(true);
		accept.start();
	}

	int getPort() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Client c : clients) {
			c.close();
		}
	}

	/** Sends content (a JSON object with a "type") to every connected client, on each of its domains. */
	void deliver(String content) {
		String type = JsonParser.parseString(content).getAsJsonObject().get("type").getAsString();
		push("specify", null, type, content);
	}

	/**
	 * Sends content (a JSON object with a "type") with its alert on <domain>/<route> (specify,
	 * broadcast or attachment) to the clients bound to user, or to every client when user is null.
	 */
	void push(String route, String user, String alert, String content) {
		String type = JsonParser.parseString(content).getAsJsonObject().get("type").getAsString();
		for (Client c : clients) {
			if (user != null && !user.equals(c.user)) {
				continue;
			}
			for (String domain : c.domains) {
				JsonObject message = new JsonObject();
				message.addProperty("content", content);
				message.addProperty("alert", alert);
				JsonObject m = new JsonObject();
				m.addProperty("msgId", String.valueOf(msgIds.incrementAndGet()));
				m.addProperty("user", c.user);
				m.addProperty("timestamp", System.currentTimeMillis());
				m.addProperty("type", type);
				m.add("message", message);
				c.publish(domain + "/" + route, "[" + m + "]");
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Client c = new Client(server.accept());
				Thread t = new Thread(c, "push-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// the broker was stopped
			}
		}
	}

	private final class Client implements Runnable {
		final Socket socket;
		final Set<String> domains = ConcurrentHashMap.newKeySet();
		volatile String user = "";
		private OutputStream out;

		Client(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = socket.getOutputStream();
				while (true) {
					int header = in.readUnsignedByte();
					int length = 0;
					for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
						b = in.readUnsignedByte();
						length |= (b & 0x7f) << shift;
					}
					byte[] body = new byte[length];
					in.readFully(body);
					switch (header >> 4) {
					case 1: // CONNECT
						send(new byte[] {0x20, 2, 0, 0});
						clients.add(this);
						break;
					case 3: // PUBLISH
						int topicLength = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
						String topic = new String(body, 2, topicLength, StandardCharsets.UTF_8);
						int at = 2 + topicLength;
						if (((header >> 1) & 3) > 0) {
							send(new byte[] {0x40, 2, body[at], body[at + 1]});
							at += 2;
						}
						answer(topic, new String(body, at, body.length - at, StandardCharsets.UTF_8));
						break;
					case 12: // PINGREQ
						send(new byte[] {(byte) 0xd0, 0});
						break;
					case 14: // DISCONNECT
						close();
						return;
					default: // PUBACK of what the broker sent at QoS 0 never comes; others are not used
					}
				}
			} catch (IOException e) {
				close();
			}
		}

		private void answer(String topic, String payload) {
			JsonObject in;
			try {
				in = JsonParser.parseString(payload).getAsJsonObject();
			} catch (RuntimeException e) {
				in = new JsonObject();
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("code", 200);
			if (in.has("msgId")) {
				reply.add("msgId", in.get("msgId"));
			}
			int slash = topic.indexOf('/');
			String domain = slash < 0 ? null : topic.substring(0, slash);
			switch (slash < 0 ? topic : topic.substring(slash + 1)) {
			case "ping":
				publish("pong", "{}");
				break;
			case "reconnect2":
				for (String key : new String[] {"broadcast", "attachment"}) {
					if (in.has(key) && in.get(key).getAsString().contains(":")) {
						String d = in.get(key).getAsString().split(":")[0];
						if (!d.isEmpty()) {
							domains.add(d);
						}
					}
				}
				reply.addProperty("domains", String.join(";", domains));
				reply.addProperty("users", "");
				publish("reconnect2_ack", reply.toString());
				break;
			case "uninstall":
				publish("uninstallack", reply.toString());
				break;
			case "register":
				domains.add(domain);
				publish(domain + "/registerack", reply.toString());
				break;
			case "bind":
			case "reg_bind":
				domains.add(domain);
				if (in.has("user")) {
					user = in.get("user").getAsString();
					reply.add("user", in.get("user"));
				}
				publish(domain + "/bindack", reply.toString());
				break;
			case "cancel_bind":
				if (in.has("user")) {
					user = "";
					reply.add("user", in.get("user"));
				}
				publish(domain + "/cancel_bindack", reply.toString());
				break;
			case "reportInfo":
				publish(domain + "/reportInfoack", reply.toString());
				break;
			default: // ack, ordinary: nothing to answer
			}
		}

		/** A PUBLISH at QoS 0. */
		void publish(String topic, String payload) {
			byte[] t = topic.getBytes(StandardCharsets.UTF_8), p = payload.getBytes(StandardCharsets.UTF_8);
			int length = 2 + t.length + p.length;
			byte[] packet = new byte[1 + 4 + length];
			int at = 0;
			packet[at++] = 0x30;
			do {
				int b = length & 0x7f;
				length >>>= 7;
				packet[at++] = (byte) (length > 0 ? b | 0x80 : b);
			} while (length > 0);
			packet[at++] = (byte) (t.length >> 8);
			packet[at++] = (byte) t.length;
			System.arraycopy(t, 0, packet, at, t.length);
			System.arraycopy(p, 0, packet, at + t.length, p.length);
			send(java.util.Arrays.copyOf(packet, at + t.length + p.length));
		}

		private synchronized void send(byte[] packet) {
			try {
				out.write(packet);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}
}
