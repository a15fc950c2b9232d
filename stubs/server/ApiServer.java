// Stands in for the Quarorix blog API (ApiClient.API_BASE_URL + "<name>.api"), its photo upload
// service (PostThread, BlogSettingActivity: ".../upload/userdefinesize"), the video upload
// (postVideo.api), the stored photos and videos, and the update check (update.api). A small
// working replacement that keeps users, blogs, posts, comments, likes, follows, tag
// subscriptions, notices and messages in memory and answers each endpoint in the JSON form the
// app's code reads ({"meta":{"status","msg"},"response":...}), with the error statuses it checks
// (4200 no such blog, 4202 post deleted, 4204 comment deleted, 4206 message to oneself, 4904 blog
// name taken, 401 not signed in). Requests are signed in by the URSMobToken header (a token
// UrsServer gave out) or "Authorization: ThirdParty <token>" (login.api, active.api).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class ApiServer implements HttpHandler {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final int ROLE_OWNER = 1, ROLE_MANAGER = 10, ROLE_MEMBER = 0;
	/** What may be read without signing in, as a visitor who follows nothing. */
	private static final Set<String> GUEST_READS = Set.of("posts", "publicPosts", "publicPostsWithStatus",
			"usertimeline", "batchdata", "comments", "blogfollower", "userfollowing", "blogmember", "hottaginfo");

	static final class User {
		final long id;
		String email, password;
		final List<Long> blogs = new ArrayList<>();
		final Map<Long, Long> following = new LinkedHashMap<>(); // blog id -> since
		final Map<Long, Long> likes = new LinkedHashMap<>(); // post id -> liked at
		final Map<String, long[]> tags = new LinkedHashMap<>(); // tag -> {subscription id, since}
		final Map<String, Integer> settings = new HashMap<>();
		final Map<Long, Long> groups = new LinkedHashMap<>(); // group id -> joined or last read at
		Double latitude, longitude;
		int newUapps; // apps of followed blogs made since the user last listed the apps
		final List<Long> newFriends = new ArrayList<>(); // blogs of site friends bound since the friend list was read
		final Set<String> recommended = new HashSet<>(); // lower-case tags recommended (recommendTag, recommendActivity)
		long updatesPushed; // when the followed blogs' new posts were last pushed to the user

		User(long id, String email, String password) {
			this.id = id;
			this.email = email;
			this.password = password;
		}
	}

	static final class Blog {
		final long id, created;
		String name, nick, intro = "", avatar;
		String password; // what others give to read it, set by its owner (null: open to all)
		boolean imageProtected; // others may not save its photos, set by its owner
		boolean imageStamp, imageDigitStamp; // its photos stamped with its name and address, and its digit mark
		int msgRank = 1, commentRank = 10; // whether others may message it (1) and comment on it (0: no one)
		final Map<Long, Integer> members = new LinkedHashMap<>(); // user id -> role
		final Map<Integer, Map<String, Object>> connects = new LinkedHashMap<>(); // site type -> connection
		int showLike = 1, showFollow = 1, showMember = 1;
		int unreadMsg, unreadNotice, unreadShare, unreadGroup;
		int unreadTopic; // topic notices (23 to 29, 32) not yet read
		int uapp = -1; // its personal app: -1 not made, 0 being made, 1 made (UappInfo's status)
		long uappMade;

		Blog(long id, long created, String name, String nick) {
			this.id = id;
			this.created = created;
			this.name = name;
			this.nick = nick;
		}
	}

	static final class Post {
		final long id, userId, created;
		long blogId, updated;
		int type, allowView, cctype = -1, reblogs;
		String title = "", content = "", tag = "", photoLinks = "[]", embed = "", question = "", answer = "";
		JsonElement location;
		boolean published = true, contribute, deleted;
		Post parent, root;
		final Map<Long, Long> likes = new LinkedHashMap<>(); // user id -> liked at
		final Map<Long, Long> shares = new LinkedHashMap<>(); // user id -> share id
		final List<Comment> comments = new ArrayList<>();
		final List<Hot> hots = new ArrayList<>();

		Post(long id, long blogId, long userId, long created) {
			this.id = id;
			this.blogId = blogId;
			this.userId = userId;
			this.created = created;
			this.updated = created;
		}
	}

	/** One like (1), reblog (2) or recommendation (3) of a post, as its heat list shows it. */
	static final class Hot {
		final long id, userId, time;
		final int type;
		final Post to;

		Hot(long id, int type, long userId, long time, Post to) {
			this.id = id;
			this.type = type;
			this.userId = userId;
			this.time = time;
			this.to = to;
		}
	}

	static final class Comment {
		long id, postId, userId, replyToUserId, time;
		String content;
	}

	static final class Share {
		long id, userId, time;
		Post post;
	}

	static final class Msg {
		long id, from, to, time;
		String content;
		boolean read; // by its receiver
		final Set<Long> hiddenFor = new LinkedHashSet<>();
	}

	static final class Notice {
		long id, blogId, actUserId, time;
		int type;
		String thumbnail;
		Map<String, Object> content;
	}

	static final class Group {
		long id, created;
		String tag;
		final Map<Long, Long> members = new LinkedHashMap<>(); // user id -> joined at
		final List<Object[]> messages = new ArrayList<>(); // {id, user id, text, time}
	}

	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<Long, Blog> blogs = new LinkedHashMap<>();
	private final Map<Long, Post> posts = new LinkedHashMap<>();
	private final Map<Long, Share> shares = new LinkedHashMap<>();
	private final Map<Long, Msg> messages = new LinkedHashMap<>();
	private final List<Notice> notices = new ArrayList<>();
	private final Map<String, Group> groups = new LinkedHashMap<>(); // lower-case tag -> group
	private final Map<String, Long> tagIds = new HashMap<>(); // lower-case tag -> the id of its web page (/tag/r/<id>)
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, Long> thirdParty = new HashMap<>(); // "site:access token" -> user id
	private final Map<String, byte[]> files = new HashMap<>(); // stored uploads by file name
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private long lastId = 100, lastTime;
	private String base = "";
	/** Gets the count messages (see counts) that the websocket and push servers deliver. */
	volatile Consumer<String> events = s -> {
	};
	/** The sites a blog syncs to: a person's name there by token, and their friends there. */
	SiteServer sites;
	/** The push broker, for what is pushed to people (a new issue, a sticker activity, the followed blogs' new posts). */
	volatile PushBroker push;

	ApiServer() {
		files.put("avatar.png", solidPng(new Color(0x5f8fbf)));
	}

	/** The address the server is reached at, "http://127.0.0.1:port", for the URLs it gives out. */
	void setBase(String base) {
		this.base = base;
	}

	// ---- accounts, shared with UrsServer ----

	/** An account that signs in with email and password, with a blog named after the email. */
	public synchronized void addAccount(String email, String password) {
		if (userByEmail(email) != null) {
			return;
		}
		User u = new User(nextId(), email, password);
		users.put(u.id, u);
		String name = email.split("@")[0].toLowerCase().replaceAll("[^a-z0-9-]", "");
		if (name.isEmpty() || blogByName(name) != null) {
			name = "blog" + u.id;
		}
		createBlog(u, name, email.split("@")[0]);
	}

	synchronized boolean hasAccount(String email) {
		return userByEmail(email) != null;
	}

	/** A new token for the account when password is the MD5 (hex) of its password; else null. */
	synchronized String signIn(String email, String password) {
		User u = userByEmail(email);
		if (u == null || password == null || !password.equalsIgnoreCase(md5(u.password))) {
			return null;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	synchronized void signOut(String token) {
		tokens.remove(token);
	}

	private User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	private Blog createBlog(User u, String name, String nick) {
		Blog b = new Blog(nextId(), tick(), name, nick);
		b.members.put(u.id, ROLE_OWNER);
		blogs.put(b.id, b);
		u.blogs.add(b.id);
		return b;
	}

	/** Puts the account of this email into the blog of this name as a plain member (as the blog's invitation would). */
	public synchronized void addMember(String blog, String email) {
		User u = userByEmail(email);
		Blog b = blogByName(blog);
		b.members.put(u.id, ROLE_MEMBER);
		u.blogs.add(b.id);
		notice(b, 7, u, null, null);
	}

	// ---- what a blog's owner sets on the website ----

	/** The password others must give to read the blog (null: none). */
	public synchronized void setBlogPassword(String blog, String password) {
		blogByName(blog).password = password;
	}

	/** Whether the blog's photos are protected, so others may not save them. */
	public synchronized void protectImages(String blog, boolean on) {
		blogByName(blog).imageProtected = on;
	}

	/** Whether the photos published to the blog are stamped with its name and address, and with its digit mark. */
	public synchronized void setImageStamps(String blog, boolean stamp, boolean digitStamp) {
		Blog b = blogByName(blog);
		b.imageStamp = stamp;
		b.imageDigitStamp = digitStamp;
	}

	/** Whether others may write to the blog from its page and its posts (they may, until its owner turns it off). */
	public synchronized void allowMessages(String blog, boolean allowed) {
		blogByName(blog).msgRank = allowed ? 1 : 0;
	}

	/** Whether the blog's posts take comments (they do, until its owner turns them off). */
	public synchronized void allowComments(String blog, boolean allowed) {
		blogByName(blog).commentRank = allowed ? 10 : 0;
	}

	/** Whether u may start a conversation with the blog: not one's own, and its owner lets others write. */
	private static boolean canMessage(User u, Blog b) {
		return b.msgRank == 1 && !b.members.containsKey(u.id);
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.startsWith("/photo/") || path.startsWith("/imgsize/")) {
				// the image-size service: imgurl=<address of a stored file>_<w>x<h>x<scale>x<quality>.jpg (h -1: any)
				String name = path.startsWith("/photo/") ? path.substring(7)
						: query.replaceFirst(".*imgurl=[^_]*/photo/(.*)_(-?\\d+x){3}\\d+\\.jpg$", "$1");
				byte[] data;
				synchronized (this) {
					data = files.get(name);
				}
				if (data == null) {
					reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg", data);
				}
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = parseQuery(query);
			Map<String, byte[]> parts = new HashMap<>();
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				parseMultipart(body, contentType, params, parts);
			} else if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
			}
			Object answer;
			synchronized (this) {
				if (path.endsWith("/upload/userdefinesize")) {
					answer = uploadPhoto(parts.get("Filedata"), parts.get("Exifdata"), params);
				} else if (path.endsWith("/update.api")) {
					answer = update(new String(body, StandardCharsets.UTF_8), params);
				} else if (path.endsWith(".api")) {
					String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
					answer = api(name, params, parts, user(ex));
				} else {
					answer = err(404, "no such address");
				}
			}
			reply(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "application/json; charset=utf-8", json(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	private User user(HttpExchange ex) {
		String token = ex.getRequestHeaders().getFirst("URSMobToken");
		if (token == null) {
			token = ex.getRequestHeaders().getFirst("Authorization");
		}
		return token == null ? null : tokens.get(token.replaceFirst("^ThirdParty ", "").trim());
	}

	private Object api(String name, Map<String, String> p, Map<String, byte[]> parts, User u) {
		switch (name) {
		case "login":
			return login(p);
		case "active":
			return active(p, u);
		case "interests":
			return ok(map("domains", List.of(
					map("id", "1", "domainName", "摄影", "imgUrl", url("/photo/avatar.png"), "defaultDomain", true),
					map("id", "2", "domainName", "旅行", "imgUrl", url("/photo/avatar.png"), "defaultDomain", false),
					map("id", "3", "domainName", "美食", "imgUrl", url("/photo/avatar.png"), "defaultDomain", false),
					map("id", "4", "domainName", "插画", "imgUrl", url("/photo/avatar.png"), "defaultDomain", false))));
		case "captcha":
			return captcha();
		case "iosimage":
			return ok(map("data", wallpapers));
		case "exif":
			return exif(p.getOrDefault("image", ""));
		default:
		}
		if (u == null) {
			return GUEST_READS.contains(name) ? api(name, p, parts, new User(0, "", null)) : err(401, "not signed in");
		}
		switch (name) {
		case "logout":
			tokens.values().removeIf(x -> x == u);
			return ok(null);
		case "usercounts":
			return usercounts(u);
		case "postsetting":
			return postsetting(u);
		case "connect":
		case "cancelConnect":
			return connect(name.equals("connect"), p, u);
		case "postNew":
		case "postEdit":
		case "postReblog":
			return publish(name, p, u);
		case "postVideo":
			return postVideo(p, parts, u);
		case "postDel":
		case "askDel":
			return postDel(p, u, name.equals("askDel") ? "askid" : "postid");
		case "answer":
			return answer(p, u);
		case "posts":
			return postsApi(p, u);
		case "publicPosts":
		case "publicPostsWithStatus":
			return blogPosts(p, u);
		case "poststatus":
			return postStatus(p, u);
		case "blogstatus":
			return blogStatus(p, u);
		case "usertimeline":
		case "batchdata":
			return timeline(p.getOrDefault("method", ""), p, u);
		case "comments":
			return comments(p, u);
		case "commentAdd":
			return commentAdd(p, u);
		case "commentDel":
			return commentDel(p, u);
		case "like":
			return like(p, u);
		case "share":
			return share(p, u);
		case "follow":
			return follow(p, u);
		case "blogfollower":
			return followers(p, u);
		case "userfollowing":
			return followings(p, u);
		case "blogmember":
			return members(p, u);
		case "memberManage":
			return memberManage(p, u);
		case "blogInfoManage":
			return blogInfoManage(p, u);
		case "message":
			return message(p, u);
		case "groupmessage":
			return groupMessage(p, u);
		case "subscribetag":
			return subscribeTag(p, u);
		case "hottaginfo":
			return ok(map("hotTags", tagsInUse(u, 20)));
		case "friend":
			return friends(p, u);
		case "updateLocation":
			if ("clear".equals(p.get("optype"))) {
				u.latitude = u.longitude = null;
			} else {
				u.latitude = dbl(p.get("latitude"));
				u.longitude = dbl(p.get("longitude"));
			}
			return ok(null);
		case "updateSetting":
			for (Map.Entry<String, String> e : p.entrySet()) {
				if ("0".equals(e.getValue()) || "1".equals(e.getValue())) {
					u.settings.put(e.getKey().toLowerCase(), Integer.valueOf(e.getValue()));
				}
			}
			return ok(null);
		case "miscInfo":
			return ok(map("androidVersion", latestVersion == null ? clientVersion(p) : latestVersion, "trackContent", u.settings.getOrDefault("trackcontent", 1),
					"todayUpdatePush", u.settings.getOrDefault("todayupdatepush", 1),
					"selectionPush", u.settings.getOrDefault("selectionpush", 1), "appIndexActActive", homePicture != null,
					"homeimageurl", homePicture));
		case "feedback":
			feedback.add(p);
			return ok(null);
		case "createuapp": {
			Blog b = blogs.get(lng(p.get("targetblogid")));
			if (b == null || !isManager(u, b)) {
				return map("meta", meta(403, "not a manager of the blog"), "response", -3);
			}
			if (b.uapp < 0) {
				b.uapp = 0;
				makeUapp(b);
			}
			return ok(null);
		}
		case "createactivity":
			return propose(p, u);
		case "promotionclick":
			return promotionClick(p);
		case "postponeActivity":
			return postpone(p, u);
		case "recommendActivity":
		case "recommendTag":
			return recommend(p, u);
		case "deviceinfo":
		case "shareforprint":
			return ok(null);
		default:
			return err(404, "no such api: " + name);
		}
	}

	// ---- sign-in and accounts ----

	private Object login(Map<String, String> p) {
		Long id = thirdParty.get(p.get("sitetype") + ":" + p.get("accesstoken"));
		if (id == null) {
			return map("meta", meta(4301, "no blog for this account"), "response", map("nick", ""));
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, users.get(id));
		return ok(map("token", token));
	}

	/** Opens a blog: for a third-party sign-in also the account, answering its token. */
	private Object active(Map<String, String> p, User u) {
		String name = p.getOrDefault("username", "").trim().toLowerCase();
		if (name.isEmpty() || !name.matches("[a-z0-9-]+")) {
			return err(4903, "bad blog name");
		}
		if (blogByName(name) != null) {
			return err(4904, "blog name taken");
		}
		String token = null;
		if ("thirdparty".equals(p.get("logintype"))) {
			u = new User(nextId(), name + "@site" + p.get("sitetype"), null);
			users.put(u.id, u);
			thirdParty.put(p.get("sitetype") + ":" + p.get("accesstoken"), u.id);
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u);
		} else if (u == null) {
			return err(401, "not signed in");
		}
		createBlog(u, name, isBlank(p.get("nickname")) ? name : p.get("nickname"));
		return ok(token == null ? null : map("token", token));
	}

	private Object captcha() {
		BufferedImage img = new BufferedImage(100, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 44);
		g.setColor(Color.BLACK);
		long key = nextId();
		g.drawString(String.valueOf(key % 10000), 30, 28);
		g.dispose();
		return ok(map("key", key, "img", Base64.getEncoder().encodeToString(png(img))));
	}

	private final List<Map<String, Object>> watermarks = new ArrayList<>(); // activity tags with stickers, as usercounts answers them

	/**
	 * An activity tag with a sticker, as the staff put one up: the camera filter screen offers the
	 * sticker (a placeholder of one colour) under aliasName, with content (HTML) and the count of
	 * remain left; publishing a photo with it tags the post tagName and offers shareText with the share.
	 */
	public synchronized void addWatermark(String tagName, String aliasName, String content, int remain, String shareText) {
		long id = nextId();
		files.put("watermark" + id + ".png", solidPng(new Color(0xe0c040)));
		String img = url("/photo/watermark" + id + ".png"); // the sticker, also its tag page's card picture
		watermarks.add(map("id", String.valueOf(id), "tagName", tagName, "aliasTagName", aliasName, "content", content,
				"remain", remain, "waterMarkImageUrl", img, "imageUrl", img, "waterMarkNew", true, "type", 1,
				"ext", json(map("waterMark_share", shareText, "postShareWeixin", shareText, "postShareWeibo", shareText))));
		push.push("broadcast", null, "新贴纸：" + aliasName, json(map("type", "actPaster", "tag", tagName)));
	}

	/**
	 * Pushes each person with 今日更新推送 on (todayupdatepush) the count of posts that the blogs
	 * they follow published since they followed them and since the last such push, if any.
	 */
	public synchronized void pushFollowUpdates() {
		for (User u : users.values()) {
			long since = u.updatesPushed;
			int n = visible(u, x -> x.published && u.following.containsKey(x.blogId)
					&& x.created > Math.max(since, u.following.get(x.blogId))).size();
			if (n > 0 && u.settings.getOrDefault("todayupdatepush", 1) == 1) {
				push.push("attachment", String.valueOf(u.id), "今日更新", json(map("type", "followUpdateCount", "count", n,
						"template", "你关注的博客有" + n + "篇新文章")));
				u.updatesPushed = tick();
			}
		}
	}

	private Object usercounts(User u) {
		if (u.blogs.isEmpty()) {
			return err(4203, "no blog yet");
		}
		List<Object> accounts = new ArrayList<>();
		Map<String, Object> archive = new LinkedHashMap<>();
		for (long id : u.blogs) {
			Blog b = blogs.get(id);
			accounts.add(map("role", b.members.get(u.id), "blogInfo", blogInfo(b)));
			archive.put(String.valueOf(id), map("showLike", b.showLike, "showShare", 1, "showFollow", b.showFollow,
					"showSubBlog", 1, "showMember", b.showMember));
		}
		return ok(map("email", u.email, "user_id", u.id, "main_blog_id", u.blogs.get(0), "blogs", accounts,
				"archiveSettings", archive, "newfriendcount", u.newFriends.size(), "newFollowingUAppCount", u.newUapps,
				"watermarkActivities", watermarks, "appIndexActActive", homePicture != null, "homeimageurl", homePicture));
	}

	private Object postsetting(User u) {
		Map<String, Object> cctypes = new LinkedHashMap<>(), domains = new LinkedHashMap<>(), connects = new LinkedHashMap<>();
		for (long id : u.blogs) {
			Blog b = blogs.get(id);
			cctypes.put(String.valueOf(id), -1);
			domains.put(String.valueOf(id), "");
			connects.put(String.valueOf(id), new ArrayList<>(b.connects.values()));
		}
		return ok(map("cctypes", cctypes, "domains", domains, "connects", connects));
	}

	private Object connect(boolean add, Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogid"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		if (!isManager(u, b)) {
			return err(403, "not a manager of the blog");
		}
		int site = (int) lng(p.get("sitetype"));
		if (add) {
			// the person's name on the site: the app's, or as the site holds it for the token
			String name = isBlank(p.get("screenname")) ? sites.name(p.get("accesstoken")) : p.get("screenname");
			b.connects.put(site, map("siteType", site, "nickName", name == null ? "" : name,
					"expireTime", tick() + lng(p.get("expire")) * 1000));
			for (String friend : sites.friends(site, name)) {
				Blog f = boundBlog(site, friend);
				if (f != null && f != b) {
					owner(f).newFriends.add(b.id);
				}
			}
		} else {
			b.connects.remove(site);
		}
		return ok(null);
	}

	// ---- posts ----

	private static int postType(String type) {
		switch (String.valueOf(type)) {
		case "Photo":
			return 2;
		case "Music":
			return 3;
		case "Video":
			return 4;
		case "Ask":
			return 5;
		default:
			return 1;
		}
	}

	/** postNew, postEdit (the post of "permalink") and postReblog (of the post of "permalink"). */
	private Object publish(String api, Map<String, String> p, User u) {
		Blog b = blogParam(p.containsKey("blogid") ? p.get("blogid") : p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		if (!b.members.containsKey(u.id)) {
			return err(4105, "not a member of the blog");
		}
		Post post;
		if ("postEdit".equals(api)) {
			post = byPermalink(p.get("permalink"));
			if (post == null) {
				return err(4202, "post deleted");
			}
			if (!isManager(u, blogs.get(post.blogId)) && post.userId != u.id) {
				return err(403, "not yours to edit");
			}
			post.blogId = b.id;
			post.updated = tick();
		} else {
			post = new Post(nextId(), b.id, u.id, tick());
			post.type = postType(p.get("type"));
			if ("postReblog".equals(api)) {
				Post source = byPermalink(p.get("permalink"));
				if (source == null) {
					return err(4202, "post deleted");
				}
				post.type = source.type;
				post.title = source.title;
				post.content = source.content;
				post.photoLinks = source.photoLinks;
				post.embed = source.embed;
				post.parent = source;
				post.root = source.root != null ? source.root : source;
				source.reblogs++;
				if (post.root != source) {
					post.root.reblogs++;
				}
				source.hots.add(new Hot(nextId(), 2, u.id, post.created, post));
				postNotice(2, 14, u, source, p.get("caption"));
			}
		}
		if (p.containsKey("title")) {
			post.title = p.get("title");
		}
		String text = p.containsKey("content") ? p.get("content") : p.get("caption");
		if (text != null && (post.parent == null || !isBlank(text))) {
			post.content = post.parent != null && !isBlank(text) && !post.parent.content.equals(text)
					? post.parent.content + text : text;
		}
		if (p.containsKey("tag")) {
			post.tag = normalizeTags(p.get("tag"));
		}
		if (!isBlank(p.get("photoInfo"))) {
			post.photoLinks = p.get("photoInfo");
		}
		if (!isBlank(p.get("embed"))) {
			post.embed = p.get("embed");
		}
		if (!isBlank(p.get("location"))) {
			post.location = JsonParser.parseString(p.get("location"));
		}
		post.allowView = (int) lng(p.getOrDefault("allowView", String.valueOf(post.allowView)));
		post.cctype = (int) lng(p.getOrDefault("cctype", String.valueOf(post.cctype)));
		if (p.containsKey("isPublished")) {
			post.published = Boolean.parseBoolean(p.get("isPublished"));
		}
		posts.put(post.id, post);
		if (!"postEdit".equals(api) && post.published) {
			mentions(String.valueOf(text), 30, u, post);
		}
		for (String tag : post.tag.split(",")) {
			if (!tag.isEmpty() && !groups.containsKey(tag.toLowerCase())) {
				Group g = new Group();
				g.id = nextId();
				g.created = tick();
				g.tag = tag;
				groups.put(tag.toLowerCase(), g);
			}
		}
		for (Map<String, Object> t : topics.values()) {
			if (post.published && !"postEdit".equals(api) && hasTag(post, (String) t.get("tagName"))) {
				topicNotice(t, 28, u);
			}
		}
		return ok(map("post", post(post), "liked", false, "shared", false, "following", false,
				"joinActivity", false, "joinBrand", false));
	}

	/** postVideo.api: the video and its cover are stored and the post gets their addresses. */
	private Object postVideo(Map<String, String> p, Map<String, byte[]> parts, User u) {
		byte[] video = parts.get("videofile");
		if (video == null) {
			return err(4101, "videofile missing");
		}
		long id = nextId();
		files.put("v" + id + ".mp4", video);
		String cover = "";
		if (parts.get("imagefile") != null) {
			files.put("v" + id + ".jpg", parts.get("imagefile"));
			cover = url("/photo/v" + id + ".jpg");
		}
		p.put("type", "Video");
		p.put("embed", json(map("type", "uservideo", "originUrl", url("/photo/v" + id + ".mp4"), "video_img_url", cover)));
		return publish("postNew", p, u);
	}

	private Object postDel(Map<String, String> p, User u, String key) {
		Post post = posts.get(lng(p.get(key)));
		if (post == null || post.deleted) {
			return err(404, "no such post");
		}
		if (!isManager(u, blogs.get(post.blogId)) && post.userId != u.id) {
			return err(403, "not yours to delete");
		}
		post.deleted = true;
		return ok(null);
	}

	/** answer.api: the answer to the question post "aid", published unless onlyAnswer. */
	private Object answer(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("aid")));
		if (post == null || post.deleted) {
			return err(4202, "post deleted");
		}
		if (!isManager(u, blogs.get(post.blogId))) {
			return err(403, "not a manager of the blog");
		}
		post.answer = p.getOrDefault("answer", "");
		if (p.containsKey("title")) {
			post.question = p.get("title");
		}
		post.published = !"true".equals(p.get("onlyAnswer"));
		post.updated = tick();
		return ok(map("post", post(post)));
	}

	private Object postsApi(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		return ok(List.of(post(post)));
	}

	/** publicPosts(WithStatus).api: one post ("postid") or a page of the posts of a blog. */
	private Object blogPosts(Map<String, String> p, User u) {
		Blog b = blogParam(!isBlank(p.get("blogdomain")) ? p.get("blogdomain") : p.get("targetblogid"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		if (b.password != null && !b.members.containsKey(u.id) && !b.password.equals(p.get("pwd"))) {
			return err(4106, "password required");
		}
		List<Object> items = new ArrayList<>();
		if (lng(p.get("postid")) != 0) {
			Post post = posts.get(lng(p.get("postid")));
			if (post == null || !canSee(u, post)) {
				return err(4202, "post deleted");
			}
			items.add(item(post, u, post.id, post.created, null));
		} else {
			long ts = lng(p.get("timestamp"));
			List<Post> list = visible(u, x -> x.blogId == b.id && x.published && (ts <= 0 || x.created < ts));
			for (Post post : page(list, ts > 0 ? 0 : intParam(p, "offset", 0), intParam(p, "limit", 20))) {
				items.add(item(post, u, post.id, post.created, null));
			}
		}
		Map<Integer, int[]> months = new TreeMap<>(Comparator.reverseOrder()); // year -> posts a month
		for (Post post : visible(u, x -> x.blogId == b.id && x.published)) {
			LocalDate day = Instant.ofEpochMilli(post.created).atZone(ZoneId.systemDefault()).toLocalDate();
			months.computeIfAbsent(day.getYear(), y -> new int[12])[day.getMonthValue() - 1]++;
		}
		List<Object> archives = new ArrayList<>();
		months.forEach((year, counts) -> archives.add(map("year", String.valueOf(year), "monthCount", counts)));
		User owner = owner(b);
		Post first = posts.get(lng(p.get("firstpostid")));
		Map<String, Object> answer = map("blogInfo", blogInfo(b), "posts", items, "archives", archives, "isSelfBlog", b.members.containsKey(u.id),
				"following", u.following.containsKey(b.id), "isMember", b.members.containsKey(u.id),
				"mainblog", owner != null && owner.blogs.get(0) == b.id, "showLike", b.showLike,
				"showFollow", b.showFollow, "showMember", b.showMember, "blogsetting", map("msgRank", canMessage(u, b) ? 1 : 0),
				"isPasswordAccessOn", b.password != null);
		if (lng(p.get("timestamp")) <= 0) { // with the first page only: the app keeps it pinned through the next
			answer.put("firstPost", first != null && first.blogId == b.id && canSee(u, first)
					? item(first, u, first.id, first.created, null) : null);
		}
		return ok(answer);
	}

	private Object postStatus(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		return ok(map("liked", post.likes.containsKey(u.id), "shared", post.shares.containsKey(u.id),
				"postCount", postCount(post)));
	}

	private Object blogStatus(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		return ok(map("blogInfo", blogInfo(b), "following", u.following.containsKey(b.id), "isSelfBlog",
				b.members.containsKey(u.id)));
	}

	// ---- comments, likes, recommendations, follows ----

	private Object comments(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		List<Comment> list = new ArrayList<>(post.comments);
		list.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
		List<Object> out = new ArrayList<>();
		for (Comment c : page(list, intParam(p, "offset", 0), intParam(p, "limit", 20))) {
			out.add(comment(c));
		}
		return ok(out);
	}

	private Object commentAdd(Map<String, String> p, User u) {
		JsonObject json = JsonParser.parseString(p.getOrDefault("commentjson", "{}")).getAsJsonObject();
		Post post = posts.get(json.has("postId") ? json.get("postId").getAsLong() : 0);
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		if (mainBlog(u) == null) {
			return err(4205, "no blog to comment as");
		}
		if (blogs.get(post.blogId).commentRank == 0) {
			return err(4205, "comments are off");
		}
		Comment c = new Comment();
		c.id = nextId();
		c.postId = post.id;
		c.userId = u.id;
		c.replyToUserId = json.has("replyToUserId") ? json.get("replyToUserId").getAsLong() : 0;
		c.content = json.has("content") ? json.get("content").getAsString() : "";
		c.time = tick();
		post.comments.add(c);
		postNotice(3, 15, u, post, c.content);
		User replyTo = users.get(c.replyToUserId);
		if (replyTo != null && mainBlog(replyTo) != null && mainBlog(replyTo).id != post.blogId) {
			notice(mainBlog(replyTo), 4, u, post, c.content);
		}
		mentions(c.content, 31, u, post);
		return ok(comment(c));
	}

	private Object commentDel(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		long id = lng(p.get("commentid"));
		for (Iterator<Comment> it = post == null ? List.<Comment>of().iterator() : post.comments.iterator(); it.hasNext();) {
			Comment c = it.next();
			if (c.id == id) {
				if (c.userId != u.id && !isManager(u, blogs.get(post.blogId))) {
					return err(403, "not yours to delete");
				}
				it.remove();
				return ok(null);
			}
		}
		return err(4204, "comment deleted");
	}

	private Object like(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		if ("unlike".equals(p.get("liketype"))) {
			post.likes.remove(u.id);
			u.likes.remove(post.id);
			post.hots.removeIf(h -> h.type == 1 && h.userId == u.id);
		} else if (!post.likes.containsKey(u.id)) {
			long t = tick();
			post.likes.put(u.id, t);
			u.likes.put(post.id, t);
			post.hots.add(new Hot(nextId(), 1, u.id, t, null));
			postNotice(1, 13, u, post, null);
		}
		return ok(null);
	}

	private Object share(Map<String, String> p, User u) {
		Post post = posts.get(lng(p.get("postid")));
		if (post == null || !canSee(u, post)) {
			return err(4202, "post deleted");
		}
		if ("unshare".equals(p.get("optype"))) {
			Long id = post.shares.remove(u.id);
			if (id != null) {
				shares.remove(id);
			}
			post.hots.removeIf(h -> h.type == 3 && h.userId == u.id);
		} else if (!post.shares.containsKey(u.id)) {
			Share s = new Share();
			s.id = nextId();
			s.userId = u.id;
			s.time = tick();
			s.post = post;
			shares.put(s.id, s);
			post.shares.put(u.id, s.id);
			post.hots.add(new Hot(nextId(), 3, u.id, s.time, null));
			postNotice(12, 12, u, post, null);
		}
		return ok(null);
	}

	private Object follow(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		if ("unfollow".equals(p.get("followtype"))) {
			u.following.remove(b.id);
			return ok(null);
		}
		if (!u.following.containsKey(b.id) && !b.members.containsKey(u.id)) {
			u.following.put(b.id, tick());
			notice(b, 6, u, null, null);
		}
		return ok(null);
	}

	private Object followers(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		List<Object[]> list = new ArrayList<>();
		for (User f : users.values()) {
			if (f.following.containsKey(b.id) && mainBlog(f) != null) {
				list.add(new Object[] {f.following.get(b.id), mainBlog(f)});
			}
		}
		list.sort(Comparator.comparingLong((Object[] a) -> (Long) a[0]).reversed());
		List<Object> out = new ArrayList<>();
		for (Object[] a : page(list, intParam(p, "offset", 0), intParam(p, "limit", 20))) {
			Blog f = (Blog) a[1];
			out.add(map("blogInfo", blogInfo(f), "followTime", a[0], "joinTime", 0, "following", u.following.containsKey(f.id)));
		}
		return ok(out);
	}

	private Object followings(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		User owner = b == null ? null : owner(b);
		if (owner == null) {
			return err(4200, "no such blog");
		}
		long ts = lng(p.get("timestamp"));
		List<Object> out = new ArrayList<>();
		List<Map.Entry<Long, Long>> list = new ArrayList<>(owner.following.entrySet());
		list.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
		list.removeIf(e -> ts > 0 && e.getValue() >= ts);
		for (Map.Entry<Long, Long> e : page(list, ts > 0 ? 0 : intParam(p, "offset", 0), intParam(p, "limit", 20))) {
			out.add(map("blogInfo", blogInfo(blogs.get(e.getKey())), "followTime", e.getValue(), "joinTime", 0,
					"following", u.following.containsKey(e.getKey())));
		}
		return ok(out);
	}

	// ---- blogs ----

	private Object members(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<Long, Integer> e : page(new ArrayList<>(b.members.entrySet()), intParam(p, "offset", 0),
				intParam(p, "limit", 20))) {
			Blog m = mainBlog(users.get(e.getKey()));
			out.add(map("userId", e.getKey(), "avatorUrl", avatar(m), "userName", m.name, "userNickname", m.nick,
					"selfIntro", m.intro, "role", e.getValue()));
		}
		return ok(map("isManager", isManager(u, b), "members", out));
	}

	private Object memberManage(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		long member = lng(p.get("userid"));
		if (!isManager(u, b) || !b.members.containsKey(member) || b.members.get(member) == ROLE_OWNER) {
			return err(403, "not allowed");
		}
		if ("promote".equals(p.get("type"))) {
			b.members.put(member, ROLE_MANAGER);
			notice(b, 8, users.get(member), null, null);
		} else {
			b.members.remove(member);
			users.get(member).blogs.remove(b.id);
		}
		return ok(null);
	}

	private Object blogInfoManage(Map<String, String> p, User u) {
		Blog b = blogParam(p.get("blogdomain"));
		if (b == null) {
			return err(4200, "no such blog");
		}
		if (!isManager(u, b)) {
			return err(403, "not a manager of the blog");
		}
		if ("avator".equals(p.get("optype"))) {
			b.avatar = p.get("avator");
			return ok(null);
		}
		String name = p.getOrDefault("blogname", b.name).trim().toLowerCase();
		Blog other = blogByName(name);
		if (other != null && other != b) {
			return err(4904, "blog name taken");
		}
		if (name.isEmpty() || !name.matches("[a-z0-9-]+")) {
			return err(4903, "bad blog name");
		}
		b.name = name;
		b.nick = p.getOrDefault("nickname", b.nick);
		b.intro = p.getOrDefault("desc", b.intro);
		b.showLike = (int) lng(p.getOrDefault("showlike", String.valueOf(b.showLike)));
		b.showFollow = (int) lng(p.getOrDefault("showfollow", String.valueOf(b.showFollow)));
		b.showMember = (int) lng(p.getOrDefault("showmember", String.valueOf(b.showMember)));
		return ok(null);
	}

	// ---- messages, groups, tags, friends ----

	/** message.api: msgtype add (from targetblogid to blogid), del (msgid) or delall. */
	private Object message(Map<String, String> p, User u) {
		Blog mine = blogs.get(lng(p.get("targetblogid")));
		Blog other = blogs.get(lng(p.get("blogid")));
		if (mine == null || other == null) {
			return err(4200, "no such blog");
		}
		if (!mine.members.containsKey(u.id)) {
			return err(403, "not your blog");
		}
		switch (p.getOrDefault("msgtype", "")) {
		case "add":
			if (mine == other) {
				return err(4206, "message to oneself");
			}
			Msg m = new Msg();
			m.id = nextId();
			m.from = mine.id;
			m.to = other.id;
			m.content = p.getOrDefault("msgcontent", "");
			m.time = tick();
			messages.put(m.id, m);
			other.unreadMsg++;
			events.accept(json(counts(other, "msg")));
			return ok(m.id);
		case "del":
			Msg d = messages.get(lng(p.get("msgid")));
			if (d != null) {
				d.hiddenFor.add(mine.id);
			}
			return ok(null);
		case "delall":
			for (Msg x : messages.values()) {
				if (between(x, mine.id, other.id)) {
					x.hiddenFor.add(mine.id);
				}
			}
			return ok(null);
		default:
			return err(400, "unknown msgtype");
		}
	}

	private static boolean between(Msg m, long a, long b) {
		return m.from == a && m.to == b || m.from == b && m.to == a;
	}

	private Object messageList(Map<String, String> p, User u) {
		Blog mine = blogs.get(lng(p.get("blogid")));
		Blog other = blogs.get(lng(p.get("otherblogid")));
		if (mine == null || other == null) {
			return err(4200, "no such blog");
		}
		if (!mine.members.containsKey(u.id)) {
			return err(403, "not your blog");
		}
		List<Msg> list = new ArrayList<>();
		for (Msg m : messages.values()) {
			if (between(m, mine.id, other.id) && !m.hiddenFor.contains(mine.id)) {
				list.add(m);
			}
		}
		list.sort(Comparator.comparingLong((Msg m) -> m.id).reversed());
		List<Object> out = new ArrayList<>();
		for (Msg m : page(list, intParam(p, "offset", 0), intParam(p, "limit", 20))) {
			out.add(map("id", m.id, "blogId", mine.id, "otherBlogId", other.id, "publisherBlogId", m.from,
					"sender", m.from == mine.id, "publishTime", m.time, "content", m.content, "blogInfo", blogInfo(mine),
					"otherBlogInfo", blogInfo(other), "publisherBlogInfo", blogInfo(blogs.get(m.from))));
		}
		if ("true".equals(p.get("updateviewtime"))) {
			for (Msg m : list) {
				mine.unreadMsg -= m.to == mine.id && !m.read ? 1 : 0;
				m.read |= m.to == mine.id;
			}
		}
		return ok(List.of(out, map("count", list.size())));
	}

	/** The message centre's rows (MessageUser): a conversation of one of u's blogs (type 0) or a group u joined (type 1), newest first. */
	private Object messageUsers(Map<String, String> p, User u) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (Msg m : messages.values()) {
			long mine = u.blogs.contains(m.from) ? m.from : m.to, other = mine == m.from ? m.to : m.from;
			if (u.blogs.contains(mine) && !m.hiddenFor.contains(mine)) {
				Map<String, Object> row = rows.computeIfAbsent(mine + ":" + other, k -> map("type", 0, "blogId", mine,
						"otherBlogId", other, "count", 0, "newCount", 0, "blogInfo", blogInfo(blogs.get(mine)), "otherBlogInfo",
						blogInfo(blogs.get(other))));
				row.put("count", (Integer) row.get("count") + 1);
				row.put("newCount", (Integer) row.get("newCount") + (m.to == mine && !m.read ? 1 : 0));
				row.putAll(map("id", m.id, "content", m.content, "isSender", m.from == mine, "lastPublishTime", m.time));
			}
		}
		for (long id : u.groups.keySet()) {
			Group g = groupById(id);
			Map<String, Object> group = group(g);
			rows.put("group:" + id, map("type", 1, "id", id, "blogId", mainBlog(u).id, "group", group,
					"lastPublishTime", group.get("lastPublishTime"), "newCount", groupNew(g, u)));
		}
		List<Map<String, Object>> list = new ArrayList<>(rows.values());
		list.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) r.get("lastPublishTime")).reversed());
		return ok(page(list, intParam(p, "offset", 0), intParam(p, "limit", 20)));
	}

	/** groupmessage.api: op add (a message), join, leave, del (leave) or member (the members). */
	private Object groupMessage(Map<String, String> p, User u) {
		Group g = groupById(lng(p.get("groupid")));
		if (g == null) {
			return err(404, "no such group");
		}
		switch (p.getOrDefault("op", "")) {
		case "add":
			if (!g.members.containsKey(u.id)) {
				return err(4400, "join the group first");
			}
			Object[] m = {nextId(), u.id, p.getOrDefault("text", ""), tick()};
			g.messages.add(m);
			for (long member : g.members.keySet()) {
				Blog b = mainBlog(users.get(member));
				if (member != u.id && b != null) {
					b.unreadGroup++;
					events.accept(json(counts(b, "msgGroup")));
				}
			}
			return ok(map("msg", groupMessage(g, m)));
		case "join":
			if (!g.members.containsKey(u.id)) {
				long t = tick();
				g.members.put(u.id, t);
				u.groups.put(g.id, t);
			}
			return ok(map("jointime", g.members.get(u.id)));
		case "leave":
		case "del":
			g.members.remove(u.id);
			u.groups.remove(g.id);
			return ok(null);
		case "member":
			long ts = lng(p.get("timestamp"));
			List<Map.Entry<Long, Long>> list = new ArrayList<>(g.members.entrySet());
			list.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
			list.removeIf(e -> ts > 0 && e.getValue() >= ts);
			List<Object> out = new ArrayList<>();
			for (Map.Entry<Long, Long> e : page(list, 0, intParam(p, "limit", 20))) {
				Blog b = mainBlog(users.get(e.getKey()));
				out.add(map("blogInfo", blogInfo(b), "joinTime", e.getValue(), "followTime", 0,
						"following", u.following.containsKey(b.id)));
			}
			return ok(map("group", group(g), "members", out));
		default:
			return err(400, "unknown op");
		}
	}

	private Object groupMessages(Map<String, String> p, User u) {
		Group g = groupById(lng(p.get("groupid")));
		if (g == null) {
			return err(404, "no such group");
		}
		long ts = lng(p.get("timestamp"));
		List<Object> out = new ArrayList<>();
		for (int i = g.messages.size() - 1; i >= 0 && out.size() < intParam(p, "limit", 20); i--) {
			Object[] m = g.messages.get(i);
			if (ts <= 0 || (Long) m[3] < ts) {
				out.add(groupMessage(g, m));
			}
		}
		Blog mine = mainBlog(u);
		if (mine != null && u.groups.containsKey(g.id)) {
			mine.unreadGroup -= groupNew(g, u);
			u.groups.put(g.id, tick());
		}
		return ok(map("messages", out, "jointime", g.members.getOrDefault(u.id, 0L)));
	}

	/** The group's messages from others that u has not read: since u joined it or last read it. */
	private int groupNew(Group g, User u) {
		long since = u.groups.get(g.id);
		return (int) g.messages.stream().filter(m -> (Long) m[1] != u.id && (Long) m[3] > since).count();
	}

	private Map<String, Object> groupMessage(Group g, Object[] m) {
		Blog b = mainBlog(users.get((Long) m[1]));
		return map("id", m[0], "groupId", g.id, "blogId", b.id, "content", map("text", m[2]), "publishTime", m[3],
				"blogInfo", blogInfo(b));
	}

	private Map<String, Object> group(Group g) {
		List<Object> avatars = new ArrayList<>();
		for (long member : g.members.keySet()) {
			if (avatars.size() < 4) {
				avatars.add(avatar(mainBlog(users.get(member))));
			}
		}
		Object[] last = g.messages.isEmpty() ? new Object[] {0, 0, "", g.created} : g.messages.get(g.messages.size() - 1);
		return map("id", g.id, "tag", g.tag, "summary", last[2], "createTime", g.created, "extString", "",
				"img", url("/photo/avatar.png"), "lastPublishTime", last[3], "memberCount", g.members.size(),
				"msgCount", g.messages.size(), "version", 0, "avators", avatars);
	}

	private Group groupById(long id) {
		for (Group g : groups.values()) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** subscribetag.api: optype add (a tag, answering the subscription id) or del (by id). */
	private Object subscribeTag(Map<String, String> p, User u) {
		if ("del".equals(p.get("optype"))) {
			long id = lng(p.get("id"));
			u.tags.values().removeIf(v -> v[0] == id);
			return ok(null);
		}
		String tag = p.getOrDefault("tag", "").trim();
		if (tag.isEmpty()) {
			return err(4101, "tag missing");
		}
		long[] sub = subscription(u, tag);
		if (sub == null) {
			sub = new long[] {nextId(), tick()};
			u.tags.put(tag, sub);
		}
		return ok(sub[0]);
	}

	private static long[] subscription(User u, String tag) {
		for (Map.Entry<String, long[]> e : u.tags.entrySet()) {
			if (e.getKey().equalsIgnoreCase(tag)) {
				return e.getValue();
			}
		}
		return null;
	}

	private final List<Map<String, Object>> invites = new ArrayList<>();

	/** The invites sent from the friend lists, in order: {"blog", "site", "id", "nick"}. */
	public synchronized List<Map<String, Object>> invites() {
		return new ArrayList<>(invites);
	}

	/**
	 * friend.api: the blogs of the other accounts (the site friends bound here since the list was
	 * last read first), the friends on a site (1, 5, 6) of the main blog's account there, or an
	 * invite. Their "site" is -4, this service: 0, -1, -2 and -3 mark the rows the app puts on the
	 * list itself.
	 */
	private Object friends(Map<String, String> p, User u) {
		int site = (int) lng(p.get("site"));
		if ("invite".equals(p.get("type"))) {
			invites.add(map("blog", mainBlog(u).name, "site", site, "id", p.get("id"), "nick", p.get("nick")));
			return ok(null);
		}
		List<Object> out = new ArrayList<>();
		if (site <= 0) {
			List<Blog> list = new ArrayList<>();
			for (User o : users.values()) {
				if (o != u && mainBlog(o) != null && !u.following.containsKey(mainBlog(o).id)) {
					list.add(mainBlog(o));
				}
			}
			for (long id : u.newFriends) {
				if (list.remove(blogs.get(id))) {
					list.add(0, blogs.get(id));
				}
			}
			for (Blog b : page(list, intParam(p, "offset", 0), intParam(p, "limit", 20))) {
				out.add(map("id", String.valueOf(b.id), "nick", b.nick, "name", b.name, "avator", avatar(b),
						"following", false, "blogId", b.id, "site", -4, "blogInfo", blogInfo(b), "joinTime", b.created));
			}
		} else {
			// those followed, those to follow, those to invite (who bound no blog here)
			Map<String, Object> mine = mainBlog(u) == null ? null : mainBlog(u).connects.get(site);
			List<Object[]> list = new ArrayList<>(); // {1 followed, 2 bound here, 3 not; name; blog}
			for (String name : sites.friends(site, mine == null ? null : (String) mine.get("nickName"))) {
				Blog b = boundBlog(site, name);
				list.add(new Object[] {b == null ? 3 : u.following.containsKey(b.id) ? 1 : 2, name, b});
			}
			list.sort(Comparator.comparingInt((Object[] f) -> (Integer) f[0]));
			for (Object[] f : page(list, intParam(p, "offset", 0), intParam(p, "limit", 20))) {
				Blog b = (Blog) f[2];
				out.add(map("id", f[1], "nick", f[1], "name", f[1], "following", f[0].equals(1), "site", site,
						"avator", b == null ? url("/photo/avatar.png") : avatar(b), "blogId", b == null ? 0 : b.id,
						"blogInfo", b == null ? null : blogInfo(b)));
			}
		}
		u.newFriends.clear();
		return ok(map("friends", out));
	}

	/** The blog bound on the site to the account of this name there, or null. */
	private Blog boundBlog(int site, String name) {
		for (Blog b : blogs.values()) {
			if (b.connects.containsKey(site) && b.connects.get(site).get("nickName").equals(name)) {
				return b;
			}
		}
		return null;
	}

	// ---- the timelines of usertimeline.api and batchdata.api ----

	private Object timeline(String method, Map<String, String> p, User u) {
		int offset = intParam(p, "offset", 0), limit = intParam(p, "limit", 20);
		switch (method) {
		case "getTrackItemListWithShare": {
			List<Object[]> events = trackEvents(u);
			List<Object> ids = new ArrayList<>(), items = new ArrayList<>();
			Map<String, Object> sharers = new LinkedHashMap<>();
			for (Object[] e : events) {
				ids.add(String.valueOf(e[0]));
				sharers.put(String.valueOf(e[0]), e[3] == null ? 0L : owner((Blog) e[3]).id);
				if (items.size() < limit) {
					items.add(item((Post) e[2], u, (Long) e[0], (Long) e[1], (Blog) e[3]));
				}
			}
			return ok(map("eventsIds", ids, "shareEventIdUserIdMap", sharers, "items", items, "activityTagExts", activityTagExts(items)));
		}
		case "getTrackItemWithShareList": {
			List<Object> items = new ArrayList<>();
			for (JsonElement id : JsonParser.parseString(p.getOrDefault("ids", "[]")).getAsJsonArray()) {
				long eventId = id.getAsLong();
				Post post = posts.get(eventId);
				Share s = shares.get(eventId);
				if (post != null && canSee(u, post)) {
					items.add(item(post, u, eventId, post.created, null));
				} else if (s != null && canSee(u, s.post)) {
					items.add(item(s.post, u, eventId, s.time, mainBlog(users.get(s.userId))));
				}
			}
			return ok(map("items", items, "activityTagExts", activityTagExts(items)));
		}
		case "search": {
			String tag = p.getOrDefault("tag", "");
			long before = lng(p.get("lastposttime"));
			List<Post> list = visible(u, x -> x.published && hasTag(x, tag) && (before <= 0 || x.created < before));
			List<Object> items = new ArrayList<>(), recom = new ArrayList<>();
			for (Post post : page(list, before > 0 ? 0 : offset, limit)) {
				items.add(item(post, u, post.id, post.created, null));
			}
			Set<Long> seen = new LinkedHashSet<>();
			for (Post post : list) {
				if (seen.add(post.blogId) && recom.size() < 8) {
					recom.add(blogInfo(blogs.get(post.blogId)));
				}
			}
			long[] sub = subscription(u, tag);
			Group g = groups.get(tag.toLowerCase());
			Map<String, Object> answer = map("items", items, "recomBlogs", recom, "activity", heldTopic("tagName", tag),
					"brand", brands.get(tag), "group", g == null ? null : group(g), "recommType", "",
					"recommended", u.recommended.contains(tag.trim().toLowerCase()),
					"favorited", sub != null, "favoritedTagId", sub == null ? "" : String.valueOf(sub[0]),
					"postAllCount", list.size(), "activityTagExts", activityTagExts(items),
					"redirectTagId", String.valueOf(tagIds.computeIfAbsent(tag.toLowerCase(), t -> nextId())));
			answer.putAll(tagPages.getOrDefault(tag.trim().toLowerCase(), Map.of()));
			return ok(answer);
		}
		case "getSubscribeTag": {
			List<Object> tags = new ArrayList<>(), randoms = new ArrayList<>();
			for (Map.Entry<String, long[]> e : u.tags.entrySet()) {
				long since = e.getValue()[1];
				List<Post> list = visible(u, x -> x.published && hasTag(x, e.getKey()));
				int unread = 0;
				for (Post post : list) {
					unread += post.created > since ? 1 : 0;
				}
				tags.add(map("id", e.getValue()[0], "tagName", e.getKey(), "unReadPostCount", unread,
						"imageUrl", list.isEmpty() ? url("/photo/avatar.png") : image(list.get(0))));
			}
			for (String tag : tagsInUse(u, 10)) {
				if (subscription(u, tag) == null) {
					randoms.add(map("tagName", tag));
				}
			}
			return ok(map("subscribed", !tags.isEmpty(), "tags", tags, "randoms", randoms));
		}
		case "getRecommendTagTrackItems": {
			// the subscribed tags' posts; one who subscribes none (a visitor) gets the hot tags' posts
			Set<String> tags = u.tags.isEmpty() ? new LinkedHashSet<>(tagsInUse(u, 20)) : u.tags.keySet();
			List<Post> list = visible(u, x -> x.published && x.userId != u.id
					&& tags.stream().anyMatch(t -> hasTag(x, t)));
			List<Object> items = items(page(list, offset, limit), u);
			return ok(map("items", items, "activityTagExts", activityTagExts(items)));
		}
		case "getMessageList":
			return messageList(p, u);
		case "getMessageUserList":
			return messageUsers(p, u);
		case "getGroupMessageList":
			return groupMessages(p, u);
		case "getUserNoticeListWithShare":
		case "getUserNoticeListOnlySharedPost":
		case "getUserNoticeListOnlyActivityTag":
			return noticeList(method, offset, limit, u);
		case "getPostHotsWithShare": {
			Post post = posts.get(lng(p.get("postid")));
			if (post == null || !canSee(u, post)) {
				return err(4202, "post deleted");
			}
			List<Hot> list = new ArrayList<>(post.hots);
			list.sort(Comparator.comparingLong((Hot h) -> h.id).reversed());
			List<Object> out = new ArrayList<>();
			for (Hot h : page(list, offset, limit)) {
				Map<String, Object> e = map("id", h.id, "type", h.type, "publisherUserId", h.userId,
						"publisherMainBlogInfo", blogInfo(mainBlog(users.get(h.userId))), "postId", post.id,
						"fromBlogId", post.blogId, "publishTime", h.time);
				if (h.to != null) {
					e.put("toBlogId", h.to.blogId);
					e.put("toPost", post(h.to));
				}
				out.add(e);
			}
			return ok(out);
		}
		case "searchBlog": {
			String name = p.getOrDefault("name", "").toLowerCase();
			List<Blog> list = new ArrayList<>();
			for (Blog b : blogs.values()) {
				if (b.name.contains(name) || b.nick.toLowerCase().contains(name)) {
					list.add(b);
				}
			}
			List<Object> infos = new ArrayList<>(), followed = new ArrayList<>();
			for (Blog b : page(list, offset, limit)) {
				infos.add(blogInfo(b));
				followed.add(u.following.containsKey(b.id));
			}
			return ok(map("totalCount", list.size(), "blogInfoList", infos, "followedList", followed));
		}
		case "getFollowAndLikeTrackItem": {
			// what the followed blogs did, newest first: {time, 2 follow or 3 like, the blog, the blog or post}
			long max = lng(p.get("maxTime"));
			List<Object[]> acts = new ArrayList<>();
			for (User f : users.values()) {
				Blog actor = mainBlog(f);
				if (f != u && actor != null && u.following.containsKey(actor.id)) {
					f.following.forEach((id, t) -> acts.add(new Object[] {t, 2, actor, blogs.get(id)}));
					f.likes.forEach((id, t) -> acts.add(new Object[] {t, 3, actor, posts.get(id)}));
				}
			}
			acts.removeIf(a -> max > 0 && (Long) a[0] >= max || a[3] instanceof Post && !canSee(u, (Post) a[3]));
			acts.sort(Comparator.comparingLong((Object[] a) -> (Long) a[0]).reversed());
			// a row (LatestFollowAdapter) holds what one blog did of one kind in a row
			List<Map<String, Object>> rows = new ArrayList<>();
			Object[] last = null;
			boolean more = false;
			for (Object[] a : acts) {
				if (last == null || !last[1].equals(a[1]) || last[2] != a[2]) {
					if (more = rows.size() == limit) {
						break;
					}
					rows.add(map("type", a[1], "loftRecom", false, "blogInfo", blogInfo((Blog) a[2]), "trackItems", new ArrayList<>()));
				}
				@SuppressWarnings("unchecked")
				List<Object> items = (List<Object>) rows.get(rows.size() - 1).get("trackItems");
				items.add(trackItem(a[3]));
				last = a;
			}
			// after the first page's, the recommendations (你可能喜欢): the most liked blogs and posts I do not follow
			for (List<?> recommended : max > 0 ? List.<List<?>>of() : List.of(recommendedBlogs(u), recommendedPosts(u))) {
				List<Object> items = new ArrayList<>();
				for (Object o : page(recommended, 0, 8)) {
					items.add(trackItem(o));
				}
				if (!items.isEmpty()) {
					rows.add(map("type", recommended.get(0) instanceof Blog ? 2 : 3, "loftRecom", true, "trackItems", items));
				}
			}
			long source = last == null ? 0 : last[3] instanceof Blog ? ((Blog) last[3]).id : ((Post) last[3]).id;
			return ok(map("items", rows, "lastTime", more ? last[0] : 0, "lastSourceId", more ? source : 0));
		}
		case "getRecommendPostHists": // the one tapped on the 动态 card first
			return ok(items(page(first(recommendedPosts(u), posts.get(lng(p.get("firstPostId")))), offset, limit), u));
		case "getRecommendBlogHists":
			return ok(blogGroups(page(first(recommendedBlogs(u), blogs.get(lng(p.get("firstBlogId")))), offset, limit), u));
		case "getFollows":
		case "getMembers": {
			Blog b = blogParam(p.containsKey("blogid") ? p.get("blogid") : p.get("blogdomain"));
			if (b == null) {
				return err(4200, "no such blog");
			}
			List<Blog> list = new ArrayList<>();
			if (method.equals("getFollows")) {
				User owner = owner(b);
				for (long id : owner == null ? List.<Long>of() : owner.following.keySet()) {
					list.add(blogs.get(id));
				}
			} else {
				for (long id : b.members.keySet()) {
					list.add(mainBlog(users.get(id)));
				}
			}
			return ok(blogGroups(page(list, offset, limit), u));
		}
		// batchdata.api
		case "favorites": {
			Blog b = blogParam(p.containsKey("blogid") ? p.get("blogid") : p.get("blogdomain"));
			User owner = b == null ? null : owner(b);
			if (owner == null) {
				return err(4200, "no such blog");
			}
			long ts = lng(p.get("timestamp"));
			List<Map.Entry<Long, Long>> list = new ArrayList<>(owner.likes.entrySet());
			list.removeIf(e -> !canSee(u, posts.get(e.getKey())) || (ts > 0 && e.getValue() >= ts));
			list.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
			List<Object> items = new ArrayList<>();
			for (Map.Entry<Long, Long> e : page(list, ts > 0 ? 0 : offset, limit)) {
				items.add(item(posts.get(e.getKey()), u, e.getKey(), e.getValue(), null));
			}
			return ok(map("items", items, "count", list.size(), "activityTagExts", activityTagExts(items)));
		}
		case "hotposts": {
			List<Post> list = visible(u, x -> x.published);
			list.sort(Comparator.comparingInt(ApiServer::heat).reversed());
			List<Object> recom = new ArrayList<>();
			for (Blog b : blogs.values()) {
				if (recom.size() < 8 && !b.members.containsKey(u.id)) {
					recom.add(blogInfo(b));
				}
			}
			List<Object> items = items(page(list, offset, limit), u);
			return ok(map("items", items, "firstPost", null, "recomblogs", recom, "activityTagExts", activityTagExts(items)));
		}
		case "exploreblogs":
		case "nearbyblogsNew": {
			List<Blog> list = new ArrayList<>();
			if (method.equals("exploreblogs")) {
				String tag = p.get("tag");
				for (Blog b : blogs.values()) {
					if (!b.members.containsKey(u.id) && !visible(u, x -> x.blogId == b.id && x.published
							&& (isBlank(tag) || hasTag(x, tag))).isEmpty()) {
						list.add(b);
					}
				}
				list.sort(Comparator.comparingInt((Blog b) -> visible(u, x -> x.blogId == b.id).size()).reversed());
			} else {
				double lat = dbl(p.get("latitude")), lon = dbl(p.get("longitude"));
				List<User> near = new ArrayList<>();
				for (User o : users.values()) {
					if (o != u && o.latitude != null && mainBlog(o) != null) {
						near.add(o);
					}
				}
				near.sort(Comparator.comparingDouble((User o) -> Math.hypot(o.latitude - lat, o.longitude - lon)));
				for (User o : near) {
					list.add(mainBlog(o));
				}
			}
			List<Object> out = new ArrayList<>();
			for (Blog b : page(list, offset, limit)) {
				List<Object> data = new ArrayList<>();
				List<Post> list2 = visible(u, x -> x.blogId == b.id && x.published);
				for (Post post : page(list2, 0, 4)) {
					data.add(map("id", post.id, "image", image(post), "type", post.type, "title", post.title,
							"permalink", permalink(post), "digest", post.content, "nickName", b.nick,
							"blogPageUrl", blogUrl(b)));
				}
				out.add(map("blogId", b.id, "blogInfo", blogInfo(b), "likedCount", likedCount(b),
						"commonUsedTags", List.of(), "posts", data, "following", u.following.containsKey(b.id),
						"publicPostCount", list2.size(), "recReason", "", "tip", ""));
			}
			return ok(map("blogs", out));
		}
		case "userRecommendTags":
		case "favoriteTags": {
			List<String> names = new ArrayList<>();
			if (method.equals("favoriteTags")) {
				names.addAll(u.tags.keySet());
			} else {
				names.addAll(tagsInUse(u, Integer.MAX_VALUE));
			}
			List<Object> tags = new ArrayList<>();
			for (String tag : page(names, offset, limit)) {
				List<Post> list = visible(u, x -> x.published && hasTag(x, tag));
				Post cover = list.isEmpty() ? null : list.get(0); // the tile shows the latest post: its text, or its picture
				tags.add(map("name", tag, "type", cover == null ? 0 : cover.type, "title", cover == null ? tag : cover.title,
						"content", cover == null ? "" : cover.content, "image", cover == null ? "" : image(cover),
						"gif", cover != null && image(cover).endsWith(".gif"), "subscribe", subscription(u, tag) != null));
			}
			return ok(map("tags", tags));
		}
		case "blogtagsuggests": {
			String name = p.getOrDefault("name", "").toLowerCase();
			List<Object> tags = new ArrayList<>(), found = new ArrayList<>();
			for (String tag : tagsInUse(u, Integer.MAX_VALUE)) {
				if (tag.toLowerCase().contains(name) && tags.size() < 10) {
					tags.add(tag);
				}
			}
			for (Blog b : blogs.values()) {
				if ((b.name.contains(name) || b.nick.toLowerCase().contains(name)) && found.size() < 10) {
					found.add(blogInfo(b));
				}
			}
			return ok(map("tags", tags, "blogs", found));
		}
		case "uappdata": {
			List<Object> mine = new ArrayList<>(), recom = new ArrayList<>();
			List<Blog> followed = new ArrayList<>();
			for (Blog b : blogs.values()) {
				if (isManager(u, b)) {
					mine.add(map("blogId", b.id, "blogInfo", blogInfo(b), "status", b.uapp, "aosInstallCount", 0));
				} else if (b.uapp == 1 && u.following.containsKey(b.id)) {
					followed.add(b);
				} else if (b.uapp == 1 && !b.members.containsKey(u.id)) {
					recom.add(blogInfo(b));
				}
			}
			// the newest first: the app marks the first newFollowingUAppCount of them as new
			followed.sort(Comparator.comparingLong((Blog b) -> b.uappMade).reversed());
			List<Object> infos = new ArrayList<>();
			for (Blog b : page(followed, offset, limit)) {
				infos.add(blogInfo(b));
			}
			u.newUapps = 0;
			return ok(map("uappInfos", mine, "followingUappBlogs", infos, "recomUappBlogs", recom));
		}
		case "selections":
		case "selection":
		case "brands":
		case "activitys":
		case "dailydata":
			return curated(method, p, u);
		default:
			return err(404, "no such method: " + method);
		}
	}

	/**
	 * Makes the blog's personal app a second after it was asked for (till then the app shows it
	 * being made), then tells the clients (MessageListener): uappcreate with the blog, and uappcount
	 * with each follower's count of new apps.
	 */
	private void makeUapp(Blog b) {
		Thread maker = new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				b.uapp = 1;
				b.uappMade = tick();
				events.accept(json(map("type", "uappcreate", "blogId", b.id)));
				for (User f : users.values()) {
					if (f.following.containsKey(b.id) && mainBlog(f) != null) {
						f.newUapps++;
						events.accept(json(map("type", "uappcount", "blogId", mainBlog(f).id, "count", f.newUapps)));
					}
				}
			}
		}, "uapp-maker");
		maker.setDaemon(true);
		maker.start();
	}

	/** The dashboard: posts of the blogs followed and one's own, and what the followed recommend. */
	private List<Object[]> trackEvents(User u) {
		List<Object[]> events = new ArrayList<>(); // {event id, time, post, sharer blog}
		for (Post post : posts.values()) {
			if (post.published && canSee(u, post)
					&& (u.following.containsKey(post.blogId) || blogs.get(post.blogId).members.containsKey(u.id))) {
				events.add(new Object[] {post.id, post.created, post, null});
			}
		}
		for (Share s : shares.values()) {
			Blog sharer = mainBlog(users.get(s.userId));
			if (s.userId != u.id && sharer != null && u.following.containsKey(sharer.id) && canSee(u, s.post)) {
				events.add(new Object[] {s.id, s.time, s.post, sharer});
			}
		}
		events.sort(Comparator.comparingLong((Object[] e) -> (Long) e[1]).reversed());
		return events;
	}

	private Object noticeList(String method, int offset, int limit, User u) {
		List<Notice> list = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0; i--) {
			Notice n = notices.get(i);
			boolean shared = n.type == 12, topic = isTopic(n.type);
			if (u.blogs.contains(n.blogId) && (method.endsWith("WithShare") && !topic || shared && method.endsWith("OnlySharedPost")
					|| topic && method.endsWith("OnlyActivityTag"))) {
				list.add(n);
			}
		}
		if (offset == 0) {
			for (long id : u.blogs) {
				if (method.endsWith("OnlySharedPost")) {
					blogs.get(id).unreadShare = 0;
				} else if (method.endsWith("WithShare")) {
					blogs.get(id).unreadNotice = 0;
				} else {
					blogs.get(id).unreadTopic = 0;
				}
			}
		}
		List<Object> out = new ArrayList<>();
		for (Notice n : page(list, offset, limit)) {
			out.add(map("id", n.id, "type", n.type, "blogId", n.blogId, "actUserId", n.actUserId,
					"thumbnail", n.thumbnail, "publishTime", n.time, "content", json(n.content)));
		}
		return ok(out);
	}

	/**
	 * A notice to blog "to" that actor did something (1 like, 2 reblog, 3 comment, 4 reply, 6 follow, 12 recommend,
	 * 13 to 15 like, reblog, comment of a post it recommended, 30 and 31 named it in a post or a comment), or of
	 * what befell actor in it (7 added as a member, 8 made a manager, 9 a post picked for a selection), or of its
	 * topic (see topicNotice; actor null: the staff); null if none.
	 */
	private Notice notice(Blog to, int type, User actor, Post post, String text) {
		Blog from = actor == null ? to : mainBlog(actor);
		if (to == null || from == null || actor != null && to.members.containsKey(actor.id) && (type < 7 || type > 9)) {
			return null;
		}
		Notice n = new Notice();
		n.id = nextId();
		n.type = type;
		n.blogId = to.id;
		n.actUserId = actor == null ? 0 : actor.id;
		n.time = tick();
		n.content = map("id", n.id, "blogId", from.id, "blogName", from.name, "blogNickName", from.nick,
				"bigAvaImg", avatar(from), "content", text == null ? "" : text);
		if (post != null) {
			n.thumbnail = "".equals(image(post)) ? null : image(post);
			n.content.put("postId", post.id);
			n.content.put("blogId", post.blogId);
			n.content.put("postType", post.type);
			n.content.put("postTitle", post.title);
			n.content.put("postPermalink", permalink(post));
			n.content.put("isReblog", post.parent == null ? 0 : 1);
			Blog at = blogs.get(post.blogId); // where it was commented, reblogged from or recommended
			n.content.putAll(map("commentBlogName", at.name, "commentBlogNickName", at.nick, "citeParentBlogName", at.name,
					"citeParentBlogNickName", at.nick, "isShared", type == 12 && at != to));
		}
		notices.add(n);
		if (type == 12) {
			to.unreadShare++;
		} else if (isTopic(type)) {
			to.unreadTopic++;
		} else {
			to.unreadNotice++;
		}
		events.accept(json(counts(to, "notice")));
		return n;
	}

	/** The notice of type to the post's blog, and of type shared to each other blog that recommended the post. */
	private void postNotice(int type, int shared, User actor, Post post, String text) {
		notice(blogs.get(post.blogId), type, actor, post, text);
		for (long id : post.shares.keySet()) {
			Blog b = mainBlog(users.get(id));
			if (b != blogs.get(post.blogId)) {
				notice(b, shared, actor, post, text);
			}
		}
	}

	/** A notice (30 in a post, 31 in a comment) to each blog the text names with @ and its name. */
	private void mentions(String text, int type, User actor, Post post) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<!\\w)@([A-Za-z0-9-]+)").matcher(text);
		while (m.find()) {
			Notice n = notice(blogByName(m.group(1)), type, actor, post, null);
			if (n != null) {
				n.content.put("blogName", blogs.get(post.blogId).name); // the app opens the post on it
			}
		}
	}

	/**
	 * A notice of a topic to the blog that proposed it (32 under review, 24 approved, 27
	 * recommended, 28 joined with a post, 29 nearing its end), that actor did it (null: the staff).
	 */
	private void topicNotice(Map<String, Object> topic, int type, User actor) {
		User proposer = users.get(topic.get("userId"));
		String tag = (String) topic.get("tagName");
		Notice n = notice(mainBlog(proposer), type, actor, null, null);
		if (n != null) {
			n.content.putAll(map("actId", lng((String) topic.get("id")), "tagName", tag, "blogNum",
					visible(proposer, x -> x.published && hasTag(x, tag)).stream().map(x -> x.blogId).distinct().count()));
		}
	}

	/** Whether a notice of this type is of a topic (the 话题 list): 23 to 29, 32. */
	private static boolean isTopic(int type) {
		return type >= 23 && type <= 29 || type == 32;
	}

	/** The counts of a blog, in the form MessageListener and VisitorInfo.updateMessageInfo read. */
	private Map<String, Object> counts(Blog b, String type) {
		int noticeCount = 0, drafts = 0, postCount = 0, followers = 0;
		for (Notice n : notices) {
			noticeCount += n.blogId == b.id ? 1 : 0;
		}
		for (Post post : posts.values()) {
			if (post.blogId == b.id && !post.deleted) {
				drafts += post.published ? 0 : 1;
				postCount += post.published ? 1 : 0;
			}
		}
		for (User f : users.values()) {
			followers += f.following.containsKey(b.id) ? 1 : 0;
		}
		Set<Long> talkers = new LinkedHashSet<>();
		for (Msg m : messages.values()) {
			if (m.to == b.id || m.from == b.id) {
				talkers.add(m.to == b.id ? m.from : m.to);
			}
		}
		return map("type", type, "blogId", b.id, "unReadMsgCount", b.unreadMsg, "unReadNoticeCount", b.unreadNotice,
				"unReadRecommendNoticeCount", b.unreadShare, "postCount", postCount, "draftPostCount", drafts,
				"followerCount", followers, "noticeCount", noticeCount, "messageUserCount", talkers.size(),
				"unReadActivityNoticeCount", b.unreadTopic, "unReadGroupMsgCount", b.unreadGroup,
				"newFriendCount", owner(b) == null ? 0 : owner(b).newFriends.size());
	}

	// ---- curated content: the daily picture, topics, brands, selections (added by the staff) ----

	/** One issue of the selections: posts with the editor's words (type 0) or featured blogs of a tag (type 1). */
	static final class Issue {
		final long id;
		final int sequence, type;
		final String title, desc, img, tag;
		final Map<Long, String> posts = new LinkedHashMap<>(); // post id -> the editor's words
		final List<Object[]> blogs = new ArrayList<>(); // {blog id, words, picture}
		final List<Map<String, Object>> promotions = new ArrayList<>();

		Issue(long id, int sequence, int type, String title, String desc, String img, String tag) {
			this.id = id;
			this.sequence = sequence;
			this.type = type;
			this.title = title;
			this.desc = desc;
			this.img = img;
			this.tag = tag;
		}
	}

	private final List<Map<String, Object>> dailies = new ArrayList<>();
	private final Map<String, Map<String, Object>> topics = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
	private final List<Map<String, Object>> proposals = new ArrayList<>();
	private final List<Map<String, Object>> wallpapers = new ArrayList<>();
	private final Map<String, Map<String, Object>> tagPages = new HashMap<>(); // lower-case tag -> what setTagPage sent
	private String homePicture;
	private final List<Issue> issues = new ArrayList<>();
	private final Map<Long, Integer> promotionClicks = new HashMap<>();

	/** The daily picture of a day: its picture's address, the words under it, their writer and the photographer. */
	public synchronized void addDaily(LocalDate day, String img, String content, String writer, String photographer) {
		dailies.add(map("id", nextId(), "timeStamp", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				"img", img, "content", content, "contentAuthorNick", writer, "authorNick", photographer));
	}

	/** A topic (the explore tab's 话题): posts that carry the tag take part in it. */
	public synchronized void addTopic(String tag, String content, String img) {
		addTopic(tag, content, img, "");
	}

	/** A topic, with the words offered when one of its posts is shared. */
	public synchronized void addTopic(String tag, String content, String img, String shareText) {
		topics.put(tag, map("id", String.valueOf(nextId()), "tagName", tag, "content", content, "imageUrl", img,
				"type", 0, "acting", true, "createTime", tick(),
				"ext", json(map("postShareWeixin", shareText, "postShareWeibo", shareText))));
	}

	/** The held topic or sticker tag (as ActivityTag reads it) whose field (tagName, id) is value, or null. */
	private Map<String, Object> heldTopic(String field, String value) {
		List<Map<String, Object>> held = new ArrayList<>(topics.values());
		held.addAll(watermarks);
		for (Map<String, Object> t : held) {
			if (((String) t.get(field)).equalsIgnoreCase(value.trim())) {
				return t;
			}
		}
		return null;
	}

	/** The held topics and sticker tags among the tags of these rows' posts, by tag, with their share words (ext). */
	private Map<String, Object> activityTagExts(List<Object> items) {
		Map<String, Object> exts = new LinkedHashMap<>();
		for (Object item : items) {
			for (String t : ((String) ((Map<?, ?>) ((Map<?, ?>) item).get("post")).get("tag")).split(",")) {
				Map<String, Object> held = heldTopic("tagName", t);
				if (held != null) {
					exts.put(t.trim(), held.get("ext"));
				}
			}
		}
		return exts;
	}

	/**
	 * recommendTag.api (tagName) or recommendActivity.api (the id of a held topic or sticker tag):
	 * kept as the user's; a topic's proposer is told once a person (27).
	 */
	private Object recommend(Map<String, String> p, User u) {
		Map<String, Object> held = heldTopic("id", p.getOrDefault("activityid", ""));
		String tag = !p.containsKey("activityid") ? p.get("tagName") : held == null ? null : (String) held.get("tagName");
		if (isBlank(tag)) {
			return err(404, "no such tag or activity");
		}
		if (u.recommended.add(tag.trim().toLowerCase()) && held != null && held.containsKey("userId")) {
			topicNotice(held, 27, u);
		}
		return ok(null);
	}

	/** A launch wallpaper (iosimage.api): its picture's address and the name the launch screens show with it. */
	public synchronized void addWallpaper(String picurl, String picname) {
		wallpapers.add(map("picurl", picurl, "picname", picname));
	}

	/** The home-picture campaign (App首页交给你) switched on with its picture, or off with null. */
	public synchronized void setHomePicture(String img) {
		homePicture = img;
	}

	/**
	 * A tag's page as the staff set it: its recommType ("excellent": a curated tag), its picture,
	 * and its card's picture and words (thirdpartyTag's img2, desc).
	 */
	public synchronized void setTagPage(String tag, String recommType, String img, String cardImg, String cardDesc) {
		tagPages.put(tag.trim().toLowerCase(), map("recommType", recommType, "imgUrl", img,
				"thirdpartyTag", map("img2", cardImg, "desc", cardDesc)));
	}

	/**
	 * The staff approve the topic proposed with this tag: it becomes a topic of the explore tab,
	 * with this picture, and its proposer is told (24); returns its id.
	 */
	public synchronized long approveTopic(String tag, String img) {
		Map<String, Object> proposal = proposals.stream().filter(x -> x.get("tag").equals(tag)).findFirst().orElseThrow();
		proposals.remove(proposal);
		addTopic(tag, (String) proposal.get("content"), img);
		topics.get(tag).put("userId", owner(blogByName((String) proposal.get("blog"))).id);
		topicNotice(topics.get(tag), 24, null);
		return lng((String) topics.get(tag).get("id"));
	}

	/** The staff set when a topic ends; one ending within three days tells its proposer so (29). */
	public synchronized void setTopicEnd(String tag, Instant end) {
		topics.get(tag).put("endTime", end.toEpochMilli());
		if (end.isBefore(Instant.now().plus(java.time.Duration.ofDays(3)))) {
			topicNotice(topics.get(tag), 29, null);
		}
	}

	/** A brand (the explore tab's 品牌): its banner, and the posts that carry its tag. */
	public synchronized void addBrand(String tag, String img) {
		brands.put(tag, map("tagName", tag, "imageUrl", img, "adverImageUrl", img, "type", 2));
	}

	/** A new issue of the selections, type 0 (posts) or 1 (blogs, of tag); returns its id. */
	public synchronized long addSelection(int type, String title, String desc, String img, String tag) {
		Issue issue = new Issue(nextId(), issues.size() + 1, type, title, desc, img, tag);
		issues.add(issue);
		for (User u : users.values()) {
			if (u.settings.getOrDefault("selectionpush", 1) == 1) {
				push.push("broadcast", String.valueOf(u.id), title, json(map("type", type == 1 ? "topicPeople" : "topic",
						"sid", String.valueOf(issue.id), "num", String.valueOf(issue.sequence), "detail", desc)));
			}
		}
		return issue.id;
	}

	/** A post in an issue, with the editor's words on it; its blog is told, naming the issue's tag (or title). */
	public synchronized void addSelectionPost(long issue, long postId, String words) {
		Issue in = issueById(issue);
		in.posts.put(postId, words);
		Post post = posts.get(postId);
		notice(blogs.get(post.blogId), 9, users.get(post.userId), post, null).content.put("tagName",
				in.tag != null ? in.tag : in.title);
	}

	/** A blog featured in an issue (by name), with words on it and a picture. */
	public synchronized void addSelectionBlog(long issue, String blogName, String words, String img) {
		issueById(issue).blogs.add(new Object[] {blogByName(blogName).id, words, img});
	}

	/** A promotion at the foot of an issue: its picture, the address it opens and its weight; returns its id. */
	public synchronized long addPromotion(long issue, String img, String url, int rank) {
		long id = nextId();
		issueById(issue).promotions.add(map("id", id, "rank", rank, "content", map("img", img, "url", url)));
		return id;
	}

	/** The topics proposed in the app, in order: {"blog", "tag", "content"}. */
	public synchronized List<Map<String, Object>> proposals() {
		return new ArrayList<>(proposals);
	}

	/** How often the promotion was tapped. */
	public synchronized int promotionClicks(long id) {
		return promotionClicks.getOrDefault(id, 0);
	}

	private Issue issueById(long id) {
		for (Issue issue : issues) {
			if (issue.id == id) {
				return issue;
			}
		}
		return null;
	}

	/** batchdata.api's curated lists: dailydata, activitys, brands, selections and selection (id). */
	private Object curated(String method, Map<String, String> p, User u) {
		int offset = intParam(p, "offset", 0), limit = intParam(p, "limit", 20);
		switch (method) {
		case "dailydata": {
			long now = tick();
			List<Map<String, Object>> list = new ArrayList<>(dailies);
			list.removeIf(d -> (Long) d.get("timeStamp") > now);
			list.sort(Comparator.comparingLong((Map<String, Object> d) -> (Long) d.get("timeStamp")).reversed());
			return ok(map("dailys", list, "today", now));
		}
		case "activitys":
		case "brands": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> t : page(new ArrayList<>((method.equals("brands") ? brands : topics).values()), offset, limit)) {
				List<Post> list = visible(u, x -> x.published && hasTag(x, (String) t.get("tagName")));
				Set<Long> bloggers = new LinkedHashSet<>();
				List<Object> recent = new ArrayList<>();
				for (Post post : list) {
					bloggers.add(post.blogId);
				}
				for (Post post : page(list, 0, 4)) {
					Map<String, Object> m = post(post);
					m.put("firstImageUrl", image(post).isEmpty() ? "" : json(List.of(image(post), image(post))));
					recent.add(m);
				}
				Map<String, Object> m = new LinkedHashMap<>(t);
				m.putAll(map("recentPosts", recent, "joinedPostNum", list.size(), "joinedBlogNum", bloggers.size()));
				out.add(m);
			}
			return ok(map(method.equals("brands") ? "brandTags" : "activitys", out));
		}
		case "selections": {
			List<Issue> list = new ArrayList<>(issues);
			java.util.Collections.reverse(list);
			List<Object> out = new ArrayList<>();
			for (Issue issue : page(list, offset, limit)) {
				out.add(issueInfo(issue));
			}
			return ok(map("selections", out));
		}
		default: {
			Issue issue = issueById(lng(p.get("id")));
			if (issue == null) {
				return err(404, "no such selection");
			}
			List<Object> items = new ArrayList<>(), descs = new ArrayList<>(), featured = new ArrayList<>();
			for (Map.Entry<Long, String> e : issue.posts.entrySet()) {
				Post post = posts.get(e.getKey());
				if (canSee(u, post)) {
					items.add(item(post, u, post.id, post.created, null));
					descs.add(e.getValue());
				}
			}
			for (Object[] b : issue.blogs) {
				featured.add(map("blogId", b[0], "blogInfo", blogInfo(blogs.get((Long) b[0])), "desc", b[1], "img", b[2],
						"following", u.following.containsKey((Long) b[0])));
			}
			int at = issues.indexOf(issue);
			return ok(map("selection", map("title", issue.title, "desc", issue.desc, "postDescs", descs, "blogs", featured,
					"tag", issue.tag, "weixinShare", issue.title, "weiboShare", issue.title, "weiboShareImg", issue.img),
					"prev", at == 0 ? null : issueInfo(issues.get(at - 1)), "promotions", issue.promotions, "items", items,
					"activityTagExts", activityTagExts(items)));
		}
		}
	}

	private static Map<String, Object> issueInfo(Issue issue) {
		return map("id", issue.id, "sequence", issue.sequence, "content", map("title", issue.title, "img", issue.img,
				"type", issue.type));
	}

	/** createactivity.api: a topic proposed, kept for the staff to review. */
	private Object propose(Map<String, String> p, User u) {
		if (isBlank(p.get("tag"))) {
			return err(4101, "tag missing");
		}
		Blog b = mainBlog(u);
		proposals.add(map("blog", b == null ? "" : b.name, "tag", p.get("tag").trim(), "content", p.getOrDefault("content", "")));
		topicNotice(map("userId", u.id, "tagName", p.get("tag").trim()), 32, null);
		return ok(null);
	}

	private final Set<Object> postponed = new HashSet<>(); // topic ids

	/** postponeActivity.api: its proposer extends a topic (activityid) by 30 days, once. */
	private Object postpone(Map<String, String> p, User u) {
		Map<String, Object> t = heldTopic("id", p.getOrDefault("activityid", ""));
		if (t == null) {
			return err(404, "no such activity");
		}
		if (!Long.valueOf(u.id).equals(t.get("userId"))) {
			return err(4105, "not your topic");
		}
		if (!postponed.add(t.get("id"))) {
			return err(4104, "the topic was extended already");
		}
		t.put("endTime", (Long) t.getOrDefault("endTime", tick()) + 30L * 24 * 3600 * 1000);
		return ok(null);
	}

	/** promotionclick.api: a tap on a promotion (id), counted. */
	private Object promotionClick(Map<String, String> p) {
		long id = lng(p.get("id"));
		for (Issue issue : issues) {
			for (Map<String, Object> promotion : issue.promotions) {
				if ((Long) promotion.get("id") == id) {
					promotionClicks.merge(id, 1, Integer::sum);
					return ok(null);
				}
			}
		}
		return err(404, "no such promotion");
	}

	// ---- uploads and the update check ----

	/**
	 * A photo the app made of the picture original (its first bytes, with the picture's EXIF, or null),
	 * stamped when asked (stamptype) with the blog's name and address (stampstring) and its digit mark (loftdigitmark).
	 */
	private Object uploadPhoto(byte[] data, byte[] original, Map<String, String> p) {
		if (data == null) {
			return map("resultcode", 400);
		}
		if (p.containsKey("stamptype")) {
			data = stamp(data, p.get("stampstring"), p.get("loftdigitmark"));
		}
		int exif = original == null ? -1 : exifSegment(original);
		if (exif > 0 && exif + 2 + u16(original, exif + 2) <= original.length && data.length > 4 && exifSegment(data) < 0) {
			// the picture's EXIF is kept with the photo, after its JFIF segment if it has one
			int at = (data[3] & 0xff) == 0xe0 ? 4 + u16(data, 4) : 2;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(data, 0, at);
			out.write(original, exif, 2 + u16(original, exif + 2));
			out.write(data, at, data.length - at);
			data = out.toByteArray();
		}
		long id = nextId();
		files.put("p" + id + ".jpg", data);
		int w = 500, h = 500;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img != null) {
				w = img.getWidth();
				h = img.getHeight();
			}
		} catch (IOException e) {
			// not an image the JDK reads: the size stays a square
		}
		String address = url("/photo/p" + id + ".jpg");
		return map("resultcode", 999, "id", String.valueOf(id), "ow", w, "oh", h, "userDef1Url", address,
				"userDef2Url", address, "userDef3Url", address, "photoGarbageIds", String.valueOf(id));
	}

	/** The picture with these texts (the null ones left out) in white at its lower right corner, each over the last; as it was if it is none. */
	private static byte[] stamp(byte[] data, String... texts) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img == null) {
				return data;
			}
			BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.drawImage(img, 0, 0, null);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, img.getHeight() / 40)));
			g.setColor(Color.WHITE);
			int y = img.getHeight() - g.getFontMetrics().getDescent() - 4;
			for (String text : texts) {
				if (text != null) {
					g.drawString(text, img.getWidth() - g.getFontMetrics().stringWidth(text) - 4, y);
					y -= g.getFontMetrics().getHeight();
				}
			}
			g.dispose();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", jpeg);
			return jpeg.toByteArray();
		} catch (IOException e) {
			return data;
		}
	}

	// ---- the EXIF of stored photos ----

	/** exif.api: the camera and settings of the stored photo at this address, as PhotoViewNewActivity shows them. */
	private Object exif(String image) {
		int at = image.lastIndexOf("/photo/");
		byte[] data = at < 0 ? null : files.get(image.substring(at + 7));
		Map<Integer, Object> tags = data == null ? Map.of() : exifTags(data);
		if (!tags.containsKey(0x010f) && !tags.containsKey(0x0110)) {
			return ok(map("valid", false));
		}
		Object f = tags.containsKey(0x829d) ? tags.get(0x829d) : tags.get(0x9202) instanceof Double
				? Math.pow(2, (Double) tags.get(0x9202) / 2) : null; // FNumber, or the APEX ApertureValue
		Object t = tags.get(0x829a), bias = tags.get(0x9204);
		return ok(map("valid", true, "make", tags.getOrDefault(0x010f, ""), "model", tags.getOrDefault(0x0110, ""),
				"focalLength", tags.containsKey(0x920a) ? number(tags.get(0x920a)) + "mm" : "",
				"apertureValue", f == null ? "" : "f/" + number(f),
				"exposureTime", !(t instanceof Double) ? "" : (Double) t < 1 ? "1/" + Math.round(1 / (Double) t) + "s" : number(t) + "s",
				"isoSpeedRatings", tags.containsKey(0x8827) ? "ISO " + tags.get(0x8827) : "",
				"exposureBiasValue", !(bias instanceof Double) ? "" : ((Double) bias > 0 ? "+" : "") + number(bias) + "EV",
				"lens", tags.getOrDefault(0xa434, "")));
	}

	/** A number as a person writes it: 2.8, 50, -0.3. */
	private static String number(Object n) {
		return String.valueOf(Math.round(((Number) n).doubleValue() * 10) / 10.0).replaceFirst("\\.0$", "");
	}

	/** Where the JPEG's EXIF segment (APP1 "Exif") starts, or -1. */
	private static int exifSegment(byte[] jpeg) {
		if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
			return -1;
		}
		for (int at = 2; at + 10 < jpeg.length && (jpeg[at] & 0xff) == 0xff && (jpeg[at + 1] & 0xff) != 0xda; at += 2 + u16(jpeg, at + 2)) {
			if ((jpeg[at + 1] & 0xff) == 0xe1 && new String(jpeg, at + 4, 4, StandardCharsets.ISO_8859_1).equals("Exif")) {
				return at;
			}
		}
		return -1;
	}

	private static int u16(byte[] data, int at) {
		return (data[at] & 0xff) << 8 | data[at + 1] & 0xff;
	}

	/** The tags of the JPEG's EXIF (its first IFD and Exif IFD): text as String, counts as Long, fractions as Double. */
	private static Map<Integer, Object> exifTags(byte[] jpeg) {
		Map<Integer, Object> tags = new HashMap<>();
		int at = exifSegment(jpeg);
		if (at < 0) {
			return tags;
		}
		ByteBuffer tiff = ByteBuffer.wrap(jpeg, at + 10, jpeg.length - at - 10).slice();
		tiff.order(tiff.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		try {
			readIfd(tiff, tiff.getInt(4), tags);
			if (tags.get(0x8769) instanceof Long) {
				readIfd(tiff, (int) (long) (Long) tags.get(0x8769), tags);
			}
		} catch (RuntimeException e) {
			// an EXIF cut short: what was read stands
		}
		return tags;
	}

	private static void readIfd(ByteBuffer tiff, int at, Map<Integer, Object> tags) {
		for (int i = 0, n = tiff.getShort(at) & 0xffff; i < n; i++) {
			int entry = at + 2 + i * 12, type = tiff.getShort(entry + 2), count = tiff.getInt(entry + 4);
			int size = count * (type == 3 ? 2 : type == 4 ? 4 : type == 5 || type == 10 ? 8 : 1);
			int value = size <= 4 ? entry + 8 : tiff.getInt(entry + 8), tag = tiff.getShort(entry) & 0xffff;
			if (type == 2) {
				byte[] text = new byte[Math.min(count, tiff.limit())];
				tiff.get(value, text);
				tags.put(tag, new String(text, StandardCharsets.UTF_8).replaceFirst("(?s)\\x00.*", "").trim());
			} else if (type == 3 || type == 4) {
				tags.put(tag, type == 3 ? tiff.getShort(value) & 0xffffL : tiff.getInt(value) & 0xffffffffL);
			} else if (type == 5) {
				tags.put(tag, (tiff.getInt(value) & 0xffffffffL) / (double) (tiff.getInt(value + 4) & 0xffffffffL));
			} else if (type == 10) {
				tags.put(tag, tiff.getInt(value) / (double) tiff.getInt(value + 4));
			}
		}
	}

	private String latestVersion, latestUrl = "", latestDesc = ""; // the latest published version, null until one is

	/** Publishes a version of the app: the update check and the settings offer it, with its download address and notes. */
	public synchronized void publishVersion(String version, String downloadUrl, String description) {
		latestVersion = version;
		latestUrl = downloadUrl;
		latestDesc = description;
	}

	/** update.api: the latest published version; until one is published, the version the client runs. */
	private Object update(String body, Map<String, String> p) {
		String version = clientVersion(p);
		try {
			version = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("version").getAsString();
		} catch (RuntimeException e) {
			// no JSON body: the product parameter's version stands
		}
		return ok(map("androidVersion", latestVersion == null ? version : latestVersion, "androidUpdateUrl", latestUrl,
				"androidUpdateDesc", latestDesc));
	}

	private static String clientVersion(Map<String, String> p) {
		String product = p.getOrDefault("product", "");
		return product.startsWith("quarorix-android-") ? product.substring(17) : "";
	}

	// ---- JSON forms ----

	private Map<String, Object> blogInfo(Blog b) {
		int publicPosts = 0, privatePosts = 0, followers = 0;
		for (Post post : posts.values()) {
			if (post.blogId == b.id && !post.deleted) {
				if (post.allowView == 100 || !post.published) {
					privatePosts++;
				} else {
					publicPosts++;
				}
			}
		}
		for (User f : users.values()) {
			followers += f.following.containsKey(b.id) ? 1 : 0;
		}
		User owner = owner(b);
		return map("blogId", b.id, "blogName", b.name, "blogNickName", b.nick, "nickName", b.nick, "selfIntro", b.intro,
				"bigAvaImg", avatar(b), "smallAvaImg", avatar(b), "avatorUrl", avatar(b), "commentRank", b.commentRank,
				"keyTag", "", "imageStamp", b.imageStamp, "imageDigitStamp", b.imageDigitStamp, "blogCreateTime", b.created,
				"blogStat", map("blogId", b.id, "followedCount", followers,
						"followingCount", owner == null ? 0 : owner.following.size(), "likedCount", likedCount(b),
						"likingCount", owner == null ? 0 : owner.likes.size(), "memberCount", b.members.size(),
						"privatePostCount", privatePosts, "publicPostCount", publicPosts, "uappInstallCount", 0));
	}

	private Map<String, Object> post(Post p) {
		Blog b = blogs.get(p.blogId);
		Map<String, Object> m = map("id", p.id, "blogId", p.blogId, "type", p.type, "title", p.title,
				"content", p.content, "caption", p.content, "digest", p.content, "digestSource", p.content,
				"tag", p.tag, "photoLinks", p.photoLinks, "embed", p.embed, "firstImageUrl", image(p),
				"allowView", p.allowView, "valid", p.deleted ? 32 : 0, "viewRank", 0, "rank", 0,
				"publisherUserId", p.userId, "isContribute", p.contribute, "contribute", p.contribute,
				"isPublished", p.published, "published", p.published, "cctype", p.cctype,
				"permalink", permalink(p), "blogPageUrl", blogUrl(b) + "/post/" + permalink(p), "blogInfo", blogInfo(b),
				"postCount", postCount(p), "postLocation", p.location, "publishTime", p.created,
				"createTime", p.created, "updateTime", p.updated, "question", p.question, "answer", p.answer,
				"anonymous", false, "citeParentBlogId", 0L, "citeParentPostId", 0L, "citeRootBlogId", 0L,
				"citeRootPostId", 0L, "imageProtected", b.imageProtected);
		if (p.parent != null) {
			m.put("citeParentBlogId", p.parent.blogId);
			m.put("citeParentPostId", p.parent.id);
			m.put("citeParentPermalink", permalink(p.parent));
			m.put("citeParentBlogInfo", blogInfo(blogs.get(p.parent.blogId)));
			m.put("citeRootBlogId", p.root.blogId);
			m.put("citeRootPostId", p.root.id);
			m.put("citeRootBlogInfo", blogInfo(blogs.get(p.root.blogId)));
		}
		if (p.type == 5) {
			m.put("questionerBlogInfo", blogInfo(b));
		}
		return m;
	}

	private Map<String, Object> postCount(Post p) {
		return map("favoriteCount", p.likes.size(), "reblogCount", p.reblogs, "shareCount", p.shares.size(),
				"responseCount", p.comments.size());
	}

	/** A dashboard row: the post with what the viewer did to it, and who recommended it. */
	private Map<String, Object> item(Post p, User u, long eventId, long opTime, Blog sharer) {
		Map<String, Object> m = map("eventId", eventId, "opTime", opTime, "post", post(p),
				"liked", p.likes.containsKey(u.id), "shared", p.shares.containsKey(u.id),
				"following", u.following.containsKey(p.blogId), "followed", u.following.containsKey(p.blogId) ? 1 : 0,
				"canMessage", canMessage(u, blogs.get(p.blogId)));
		if (sharer != null) {
			m.put("sharerBlogInfo", blogInfo(sharer));
		}
		return m;
	}

	private List<Object> items(List<Post> list, User u) {
		List<Object> out = new ArrayList<>();
		for (Post post : list) {
			out.add(item(post, u, post.id, post.created, null));
		}
		return out;
	}

	/** A blog or post as a row of the following activity holds it. */
	private Map<String, Object> trackItem(Object blogOrPost) {
		if (blogOrPost instanceof Blog) {
			return map("blogInfo", blogInfo((Blog) blogOrPost));
		}
		Map<String, Object> post = post((Post) blogOrPost);
		post.put("firstSmallImageUrl", image((Post) blogOrPost));
		return map("post", post);
	}

	/** The posts recommended to u: of blogs u neither follows nor belongs to, the most liked (and shared) first. */
	private List<Post> recommendedPosts(User u) {
		List<Post> list = visible(u, x -> x.published && !u.following.containsKey(x.blogId)
				&& !blogs.get(x.blogId).members.containsKey(u.id));
		list.sort(Comparator.comparingInt(ApiServer::heat).reversed());
		return list;
	}

	/** The blogs recommended to u: those whose posts are liked that u neither follows nor belongs to, the most liked first. */
	private List<Blog> recommendedBlogs(User u) {
		List<Blog> list = new ArrayList<>();
		for (Blog b : blogs.values()) {
			if (!b.members.containsKey(u.id) && !u.following.containsKey(b.id) && likedCount(b) > 0) {
				list.add(b);
			}
		}
		list.sort(Comparator.comparingInt(this::likedCount).reversed());
		return list;
	}

	/** The list with this one (null: none) moved to its head. */
	private static <T> List<T> first(List<T> list, T head) {
		if (head != null && list.remove(head)) {
			list.add(0, head);
		}
		return list;
	}

	/** Blogs with (up to four of) their latest posts, as the followed and recommended blog lists show them. */
	private List<Object> blogGroups(List<Blog> list, User u) {
		List<Object> out = new ArrayList<>();
		for (Blog b : list) {
			List<Object> latest = new ArrayList<>();
			for (Post post : page(visible(u, x -> x.blogId == b.id && x.published), 0, 4)) {
				latest.add(post(post));
			}
			out.add(map("blog", blogInfo(b), "posts", latest, "following", u.following.containsKey(b.id)));
		}
		return out;
	}

	private Map<String, Object> comment(Comment c) {
		Map<String, Object> m = map("id", c.id, "postId", c.postId, "blogId", posts.get(c.postId).blogId, "content", c.content, "publishTime", c.time,
				"publisherUserId", c.userId, "replyToUserId", c.replyToUserId,
				"publisherMainBlogInfo", blogInfo(mainBlog(users.get(c.userId))));
		User to = users.get(c.replyToUserId);
		if (to != null && mainBlog(to) != null) {
			m.put("replyBlogInfo", blogInfo(mainBlog(to)));
		}
		return m;
	}

	// ---- look-ups ----

	private Blog blogByName(String name) {
		for (Blog b : blogs.values()) {
			if (b.name.equalsIgnoreCase(name)) {
				return b;
			}
		}
		return null;
	}

	/** A blog by id, or by domain ("name.quarorix.com", "http://name.blog.example/") or name. */
	private Blog blogParam(String value) {
		if (isBlank(value)) {
			return null;
		}
		if (value.matches("\\d+")) {
			return blogs.get(Long.parseLong(value));
		}
		String name = value.replaceFirst("^https?://", "");
		int dot = name.indexOf('.');
		return blogByName(dot < 0 ? name : name.substring(0, dot));
	}

	private Blog mainBlog(User u) {
		return u == null || u.blogs.isEmpty() ? null : blogs.get(u.blogs.get(0));
	}

	private User owner(Blog b) {
		for (Map.Entry<Long, Integer> e : b.members.entrySet()) {
			if (e.getValue() == ROLE_OWNER) {
				return users.get(e.getKey());
			}
		}
		return null;
	}

	private static boolean isManager(User u, Blog b) {
		Integer role = b == null ? null : b.members.get(u.id);
		return role != null && (role == ROLE_OWNER || role == ROLE_MANAGER);
	}

	/** Post ids are in the hex after "_" of a permalink ("blogid_postid", as PostData says). */
	private Post byPermalink(String permalink) {
		try {
			Post p = posts.get(Long.parseLong(permalink.substring(permalink.indexOf('_') + 1), 16));
			return p == null || p.deleted ? null : p;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String permalink(Post p) {
		return Long.toHexString(p.blogId) + "_" + Long.toHexString(p.id);
	}

	private static String blogUrl(Blog b) {
		return "http://" + b.name + ".quarorix.com";
	}

	private String avatar(Blog b) {
		return b.avatar != null ? b.avatar : url("/photo/avatar.png");
	}

	/** The first photo (or video cover) of a post, "" for none. */
	private static String image(Post p) {
		try {
			if (p.type == 4) {
				return JsonParser.parseString(p.embed).getAsJsonObject().get("video_img_url").getAsString();
			}
			JsonArray links = JsonParser.parseString(p.photoLinks).getAsJsonArray();
			return links.size() == 0 ? "" : links.get(0).getAsJsonObject().get("orign").getAsString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	private boolean canSee(User u, Post p) {
		if (p == null || p.deleted) {
			return false;
		}
		boolean member = blogs.get(p.blogId).members.containsKey(u.id);
		return member || p.published && p.allowView != 100;
	}

	/** The posts u may see that match, newest first. */
	private List<Post> visible(User u, Predicate<Post> filter) {
		List<Post> list = new ArrayList<>();
		for (Post p : posts.values()) {
			if (canSee(u, p) && filter.test(p)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
		return list;
	}

	private static boolean hasTag(Post p, String tag) {
		for (String t : p.tag.split(",")) {
			if (t.trim().equalsIgnoreCase(tag.trim()) && !t.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** The tags of the posts u may see, most used first. */
	private List<String> tagsInUse(User u, int limit) {
		Map<String, Integer> count = new LinkedHashMap<>();
		for (Post p : visible(u, x -> x.published)) {
			for (String t : p.tag.split(",")) {
				if (!t.trim().isEmpty()) {
					count.merge(t.trim(), 1, Integer::sum);
				}
			}
		}
		List<String> tags = new ArrayList<>(count.keySet());
		tags.sort(Comparator.comparingInt((String t) -> count.get(t)).reversed());
		return tags.subList(0, Math.min(limit, tags.size()));
	}

	private static String normalizeTags(String tags) {
		Set<String> out = new LinkedHashSet<>();
		for (String t : tags.split("[,，]")) {
			if (!t.trim().isEmpty()) {
				out.add(t.trim());
			}
		}
		return String.join(",", out);
	}

	private static int heat(Post p) {
		return p.likes.size() + p.reblogs + p.shares.size();
	}

	private int likedCount(Blog b) {
		int n = 0;
		for (Post p : posts.values()) {
			n += p.blogId == b.id && !p.deleted ? p.likes.size() : 0;
		}
		return n;
	}

	private static <T> List<T> page(List<T> list, int offset, int limit) {
		int from = Math.max(0, Math.min(offset, list.size()));
		return new ArrayList<>(list.subList(from, Math.max(from, Math.min(list.size(), from + Math.max(0, limit)))));
	}

	private String url(String path) {
		return base + path;
	}

	private synchronized long nextId() {
		return ++lastId;
	}

	/** Now, in milliseconds, never the same twice (the order of events). */
	private synchronized long tick() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	// ---- JSON and HTTP helpers ----

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> meta(int status, String msg) {
		return map("status", status, "msg", msg);
	}

	private static Map<String, Object> ok(Object response) {
		return map("meta", meta(200, "ok"), "response", response);
	}

	private static Map<String, Object> err(int status, String msg) {
		return map("meta", meta(status, msg), "response", null);
	}

	/** JSON with every character past ASCII escaped, so any reader's charset reads it alike. */
	static String json(Object o) {
		String s = GSON.toJson(o);
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c < 0x7f) {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.toString();
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> m = new LinkedHashMap<>();
		if (query == null || query.isEmpty()) {
			return m;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			m.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** multipart/form-data: text fields go to params, file fields (with a filename) to parts. */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> parts) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
			if (name != null) {
				if (attribute(headers, "filename") != null) {
					parts.put(name, data);
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static String attribute(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] solidPng(Color color) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long lng(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int intParam(Map<String, String> p, String key, int def) {
		return p.containsKey(key) && !isBlank(p.get(key)) ? (int) lng(p.get(key)) : def;
	}
}
