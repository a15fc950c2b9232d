// Starts the stand-ins of the servers the app talks to, on loopback (127.0.0.1), and sets the
// system properties that point the app at them (the addresses the code names stay the defaults
// for the real hosts):
//   one HTTP port (8765): the blog API, uploads and stored files, the update check (ApiServer) and
//                         the sign-in service (UrsServer, under /services/)
//     quarorix.apiBaseUrl     = http://127.0.0.1:<port>/v1.1/          ApiClient.API_BASE_URL
//     quarorix.uploadVideoUrl = http://127.0.0.1:<port>/v1.1/postVideo.api   (ApiClient, PostThread)
//     quarorix.photoUploadUrl = http://127.0.0.1:<port>/upload/userdefinesize (PostThread, BlogSettingActivity)
//     urs.httpBaseUrl, urs.httpsBaseUrl = http://127.0.0.1:<port>      ApiRequest
//     quarorix.updateUrl      = http://127.0.0.1:<port>/update.api       AppUpdater (the string resource update_server_url)
//     and the sign-in of the sites a blog syncs to (SiteServer, under /sites/):
//     quarorix.weiboApiUrl    = http://127.0.0.1:<port>/sites/weibo     WeiboApi
//     quarorix.tqqApiUrl      = http://127.0.0.1:<port>/sites/tqq       TqqAuthApi
//   the websocket (8766, SocketServer):  quarorix.websocketUrl = ws://127.0.0.1:<port>/
//   the push broker (8767, PushBroker):  NETEASE_POMELO_HOST = 127.0.0.1, NETEASE_POMELO_PORT = <port>
// Servers.start(...) in a test or launcher; stop() ends them. main runs them for a time limit:
//   java server.Servers [seconds] [email:password ...]     (default 600 s, reader@quarorix.com:quarorix)
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Servers {

	public static final int HTTP_PORT = 8765, SOCKET_PORT = 8766, PUSH_PORT = 8767;

	private final HttpServer http;
	private final ExecutorService threads;
	private final ApiServer api = new ApiServer();
	private final MapServer map = new MapServer();
	private final SiteServer sites = new SiteServer();
	private final SocketServer socket;
	private final PushBroker push;
	private final Map<String, String> properties = new LinkedHashMap<>();

	private Servers(int httpPort, int socketPort, int pushPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		threads = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(threads);
		http.createContext("/", api);
		http.createContext("/services/", new UrsServer(api));
		http.createContext("/map/", map);
		http.createContext("/sites/", sites);
		api.sites = sites;
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		api.setBase(base);
		if (socketPort == 0) {
			try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
				socketPort = free.getLocalPort();
			}
		}
		socket = new SocketServer(socketPort);
		Thread selector = new Thread(socket, "websocket-server");
		selector.setDaemon(true);
		selector.start();
		waitForPort(socketPort);
		push = new PushBroker(pushPort);
		api.push = push;
		api.events = message -> {
			socket.sendToAll(message);
			push.deliver(message);
		};
		properties.put("quarorix.apiBaseUrl", base + "/v1.1/");
		properties.put("quarorix.uploadVideoUrl", base + "/v1.1/postVideo.api");
		properties.put("quarorix.photoUploadUrl", base + "/upload/userdefinesize");
		properties.put("quarorix.mapApiUrl", base + "/map/");
		properties.put("quarorix.weiboApiUrl", base + "/sites/weibo");
		properties.put("quarorix.tqqApiUrl", base + "/sites/tqq");
		properties.put("urs.httpBaseUrl", base);
		properties.put("urs.httpsBaseUrl", base);
		properties.put("quarorix.imgsizeUrl", base + "/imgsize/");
		properties.put("quarorix.updateUrl", base + "/update.api");
		properties.put("quarorix.websocketUrl", "ws://127.0.0.1:" + socketPort + "/");
		properties.put("NETEASE_POMELO_HOST", "127.0.0.1");
		properties.put("NETEASE_POMELO_PORT", String.valueOf(push.getPort()));
		for (Map.Entry<String, String> e : properties.entrySet()) {
			System.setProperty(e.getKey(), e.getValue());
		}
	}

	/** Starts the servers on the default ports with these accounts ("email:password"). */
	public static Servers start(String... accounts) throws IOException {
		return start(HTTP_PORT, SOCKET_PORT, PUSH_PORT, accounts);
	}

	/** Starts the servers on these ports (0: any free one) with these accounts ("email:password"). */
	public static Servers start(int httpPort, int socketPort, int pushPort, String... accounts) throws IOException {
		Servers servers = new Servers(httpPort, socketPort, pushPort);
		for (String account : accounts) {
			int colon = account.indexOf(':');
			servers.api.addAccount(account.substring(0, colon), account.substring(colon + 1));
		}
		return servers;
	}

	/** The system properties set to point the app at these servers. */
	public Map<String, String> properties() {
		return properties;
	}

	public ApiServer api() {
		return api;
	}

	public MapServer map() {
		return map;
	}

	public SiteServer sites() {
		return sites;
	}

	public void stop() {
		http.stop(0);
		threads.shutdownNow();
		try {
			socket.stop();
		} catch (IOException | InterruptedException e) {
			// stopping anyway
		}
		push.stop();
	}

	private static void waitForPort(int port) {
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int seconds = 600, first = 0;
		if (args.length > 0 && args[0].matches("\\d+")) {
			seconds = Integer.parseInt(args[0]);
			first = 1;
		}
		String[] accounts = args.length > first ? java.util.Arrays.copyOfRange(args, first, args.length)
				: new String[] {"reader@quarorix.com:quarorix"};
		Servers servers = start(accounts);
		for (Map.Entry<String, String> e : servers.properties().entrySet()) {
			System.out.println("-D" + e.getKey() + "=" + e.getValue());
		}
		System.out.println("accounts: " + String.join(" ", accounts) + "; stopping in " + seconds + " s");
		Thread.sleep(seconds * 1000L);
		servers.stop();
	}
}
