// Stands in for the sign-in of the sites a blog syncs to, on the sites' own hosts, for the calls
// the bind screen (MBlogBindActivity) makes after the site's redirect: a plain stand-in, not
// rebuilt, over the people added to it (addUser: the token the site's redirect hands the app, and
// their name there) and who is friends with whom on a site (addFriends), which ApiServer reads for
// a binding's name (Renren's redirect carries only the token; the app makes no call) and
// friend.api.
//   weibo/2/users/show.json?access_token=<token>&uid=<uid>   (WeiboApi, quarorix.weiboApiUrl,
//       "https://api.weibo.com" by default) -> {"id", "name", "screen_name"}: the token's name;
//       401 {"error", "error_code"} for an unknown token
//   tqq/cgi-bin/oauth2/access_token?code=<token>&...         (TqqAuthApi, quarorix.tqqApiUrl,
//       "https://open.t.qq.com" by default; Tencent Weibo's redirect carries a code, here the
//       token itself) -> access_token=<token>&expires_in=<s>&openid=<n>&name=<name>; 400 for
//       an unknown code
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SiteServer implements HttpHandler {

	/** How long a token the stand-in gives out holds, in seconds (Tencent Weibo's answer says it). */
	private static final long TOKEN_SECONDS = 7 * 24 * 3600;

	private final List<String[]> users = new ArrayList<>(); // {token, name}
	private final Map<String, Set<String>> friends = new HashMap<>(); // "site:name" -> the names of their friends there

	/** A person signed in on a site: the token its redirect hands the app, and their name there. */
	public synchronized void addUser(String token, String name) {
		users.add(new String[] {token, name});
	}

	/** The person of this name on a site (1 Sina Weibo, 5 Renren, 6 Tencent Weibo) and these others there are friends. */
	public synchronized void addFriends(int site, String name, String... others) {
		for (String other : others) {
			friends.computeIfAbsent(site + ":" + name, k -> new LinkedHashSet<>()).add(other);
			friends.computeIfAbsent(site + ":" + other, k -> new LinkedHashSet<>()).add(name);
		}
	}

	/** The names of the friends on the site of the person of this name there. */
	synchronized List<String> friends(int site, String name) {
		return new ArrayList<>(friends.getOrDefault(site + ":" + name, Set.of()));
	}

	/** The name of the person this token was given to, or null. */
	synchronized String name(String token) {
		int user = find(String.valueOf(token));
		return user < 0 ? null : users.get(user)[1];
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = ApiServer.parseQuery(ex.getRequestURI().getRawQuery());
		int user;
		String name;
		synchronized (this) {
			user = find(p.getOrDefault(path.endsWith("/access_token") ? "code" : "access_token", ""));
			name = user < 0 ? null : users.get(user)[1];
		}
		if (path.endsWith("/weibo/2/users/show.json")) {
			answer(ex, user < 0 ? 401 : 200, "application/json; charset=utf-8", new Gson().toJson(user < 0
					? Map.of("error", "invalid_access_token", "error_code", 21332)
					: Map.of("id", p.getOrDefault("uid", ""), "name", name, "screen_name", name)));
		} else if (path.endsWith("/tqq/cgi-bin/oauth2/access_token")) {
			answer(ex, user < 0 ? 400 : 200, "text/plain; charset=utf-8", user < 0 ? "errorCode=1&errorMsg=unknown code"
					: "access_token=" + p.get("code") + "&expires_in=" + TOKEN_SECONDS + "&openid=" + (user + 1) + "&name=" + name);
		} else {
			answer(ex, 404, "text/plain; charset=utf-8", "no such service");
		}
	}

	private int find(String token) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i)[0].equals(token)) {
				return i;
			}
		}
		return -1;
	}

	private static void answer(HttpExchange ex, int code, String type, String body) throws IOException {
		ApiServer.reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}
}
