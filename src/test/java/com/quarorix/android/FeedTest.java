package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.activity.FavBlogActivity;
import com.quarorix.android.activity.FavPostActivity;
import com.quarorix.android.activity.HotActivity;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.activity.QuarorixBrowerActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The home tabs' feed: posts of the blogs the user follows (and what they recommend), liking,
 * recommending and reblogging them from the feed or the post's own screen, opening a post, and
 * the heat list of who liked and recommended it, following a link in a post, playing a video in
 * the feed and in the post's screen; then the rules the feed rests on (reload, an
 * emptied feed, pages of ten, taking a like back, a refused like, the stored feed offline). Other
 * accounts post and act through the blog API, as their own clients would.
 */
public class FeedTest extends AppTest {

	/** Each test starts with the user following no blog and having no post of their own. */
	@Before
	public void emptyFeed() throws Exception {
		for (JsonElement f : call(EMAIL, "userfollowing", "blogdomain", BLOG, "limit", "100").getAsJsonArray()) {
			call(EMAIL, "follow", "blogdomain", blogName(f), "followtype", "unfollow");
		}
		for (JsonElement p : call(EMAIL, "publicPosts", "blogdomain", BLOG, "limit", "100").getAsJsonObject().getAsJsonArray("posts")) {
			call(EMAIL, "postDel", "postid", p.getAsJsonObject().getAsJsonObject("post").get("id").getAsString());
		}
	}

	// ---- the jobs ----

	@Test
	public void feedShowsPostsOfFollowedBlogs() throws Exception {
		post("writer", "Morning walk", "<p>Fog over the river</p>");
		follow("writer");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Morning walk") != null);
		assertNotNull(findText(home, "Fog over the river"));
		assertNotNull(findText(home, "writer"));
	}

	@Test
	public void blogOfAPostOpensFromFeed() throws Exception {
		post("author", "Sketches", "<p>Pencil sketches</p>");
		follow("author");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Sketches") != null);
		home.findViewById(R.id.blog_header_layout).performClick();
		Activity blog = nextScreen();
		assertEquals(BlogHomeActivity.class, blog.getClass());
		assertEquals("author.quarorix.com", blog.getIntent().getStringExtra("blogDomain"));
	}

	@Test
	public void likeFromFeed() throws Exception {
		String id = post("liked", "Lanterns", "<p>Paper lanterns</p>");
		follow("liked");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Lanterns") != null);
		home.findViewById(R.id.layout_dashboard_like).performClick();
		waitFor("the like on the server", () -> status(id).get("liked").getAsBoolean());
		waitFor("the heat of the like", () -> findText(home, "1 热度") != null);
		assertImage(R.drawable.dashboard_like_on_default, home.findViewById(R.id.like));
	}

	@Test
	public void recommendFromFeed() throws Exception {
		String id = post("recommended", "Kites", "<p>Kites on the beach</p>");
		follow("recommended");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Kites") != null);
		home.findViewById(R.id.layout_dashboard_recommand).performClick();
		waitFor("the recommendation on the server", () -> status(id).get("shared").getAsBoolean());
		waitFor("the heat of the recommendation", () -> findText(home, "1 热度") != null);
		assertImage(R.drawable.dashboard_recommand_on_default, home.findViewById(R.id.recommand));
	}

	@Test
	public void reblogFromFeed() throws Exception {
		String id = post("source", "Recipe", "<p>Bread with olives</p>");
		follow("source");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Recipe") != null);
		home.findViewById(R.id.reblog).performClick();
		tapInMenu("转载到 " + BLOG);
		Activity editor = nextScreen();
		assertEquals(PostActivity.class, editor.getClass());
		waitFor("the reblog button", () -> findText(editor, "转 载") != null);
		findText(editor, "转 载").performClick();
		waitFor("the reblog on the server", () -> postCount(id).get("reblogCount").getAsInt() == 1);
		JsonObject reblog = call(EMAIL, "publicPosts", "blogdomain", BLOG).getAsJsonObject()
				.getAsJsonArray("posts").get(0).getAsJsonObject().getAsJsonObject("post");
		assertEquals(id, reblog.get("citeParentPostId").getAsString());
		assertTrue(reblog.get("content").getAsString().contains("Bread with olives"));
	}

	@Test
	public void openPostFromFeed() throws Exception {
		String text = "A long letter from the coast. ".repeat(12);
		post("letters", "Letter", "<p>" + text + "</p>");
		follow("letters");
		Activity home = signIn();
		waitFor("the full-post link", () -> findText(home, "查看全文") != null);
		findText(home, "查看全文").performClick();
		Activity detail = nextScreen();
		assertEquals(PostDetailActivity.class, detail.getClass());
		waitFor("the post's content", () -> content(detail) != null && content(detail).contains(text.trim()));
		assertNotNull(findText(detail, "Letter"));
		// another user's HTML: shown without script, file access or plugins
		WebSettings settings = ((WebView) detail.findViewById(R.id.webview_post_content)).getSettings();
		assertFalse(settings.getJavaScriptEnabled());
		assertFalse(settings.getAllowFileAccess());
		assertEquals(WebSettings.PluginState.OFF, settings.getPluginState());
	}

	/** Made again by the system (as when the screen turns), a post's page still shows the post. */
	@Test
	public void postDetailMadeAgainShowsThePost() throws Exception {
		post("letters", "Kept", "<p>" + "Words that stay. ".repeat(24) + "</p>");
		follow("letters");
		Activity home = signIn();
		waitFor("the full-post link", () -> findText(home, "查看全文") != null);
		findText(home, "查看全文").performClick();
		Intent[] started = new Intent[1];
		waitFor("the post's screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class, started[0]).setup();
		waitFor("the post", () -> findText(detail.get(), "Kept") != null);
		detail.recreate();
		waitFor("the post again", () -> findText(detail.get(), "Kept") != null);
	}

	@Test
	public void likeAndRecommendInPostDetail() throws Exception {
		String id = post("detailed", "Harbour", "<p>" + "Boats in the harbour. ".repeat(16) + "</p>");
		follow("detailed");
		Activity home = signIn();
		waitFor("the full-post link", () -> findText(home, "查看全文") != null);
		findText(home, "查看全文").performClick();
		Activity detail = nextScreen();
		waitFor("the post's content", () -> content(detail) != null);
		detail.findViewById(R.id.layout_dashboard_like).performClick();
		waitFor("the like on the server", () -> status(id).get("liked").getAsBoolean());
		detail.findViewById(R.id.layout_dashboard_recommand).performClick();
		waitFor("the recommendation on the server", () -> status(id).get("shared").getAsBoolean());
		waitFor("the heat of both", () -> findText(detail, "2 热度") != null);
		assertImage(R.drawable.dashboard_like_on_default, detail.findViewById(R.id.like));
	}

	@Test
	public void heatListShowsWhoLikedAndRecommended() throws Exception {
		String id = post("popular", "Lighthouse", "<p>The lighthouse at dusk</p>");
		account("fan");
		call("fan@quarorix.com", "like", "postid", id);
		account("critic");
		call("critic@quarorix.com", "share", "postid", id);
		follow("popular");
		Activity home = signIn();
		waitFor("the heat of the post", () -> findText(home, "2 热度") != null);
		findText(home, "2 热度").performClick();
		Activity heat = nextScreen();
		assertEquals(HotActivity.class, heat.getClass());
		waitFor("who liked and recommended", () -> findText(heat, "fan 喜欢此文字") != null && findText(heat, "critic 推荐了此文字") != null);
	}

	// ---- the feed's rules ----

	/** Re-tapping the home tab reloads the feed: a new post comes in, a deleted one goes. */
	@Test
	public void tappingHomeAgainReloadsFeed() throws Exception {
		String first = post("diarist", "Monday", "<p>First entry</p>");
		follow("diarist");
		Activity home = signIn();
		waitFor("the first post", () -> findText(home, "Monday") != null);
		post("diarist", "Tuesday", "<p>Second entry</p>");
		call("diarist@quarorix.com", "postDel", "postid", first);
		home.findViewById(R.id.tab_item0).performClick();
		waitFor("the new post", () -> findText(home, "Tuesday") != null);
		waitFor("the deleted post to go", () -> findText(home, "Monday") == null);
	}

	/** A feed that has become empty on the server is emptied too, not left showing the old rows. */
	@Test
	public void feedEmptiedOnServerIsEmptied() throws Exception {
		post("leaver", "Farewell", "<p>Last words</p>");
		follow("leaver");
		Activity home = signIn();
		waitFor("the post", () -> findText(home, "Farewell") != null);
		call(EMAIL, "follow", "blogdomain", "leaver", "followtype", "unfollow");
		home.findViewById(R.id.tab_item0).performClick();
		waitFor("the feed to empty", () -> findText(home, "Farewell") == null);
		assertEquals(0, rows(feed(home)));
	}

	/** The feed comes ten at a time: reaching its end loads the next, older posts. */
	@Test
	public void feedPagesInTens() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post("prolific", "Note " + i, "<p>Entry " + i + "</p>");
		}
		follow("prolific");
		Activity home = signIn();
		waitFor("the newest post", () -> findText(home, "Note 12") != null);
		ListView list = feed(home);
		assertEquals(10, rows(list));
		scrollToEnd(list);
		waitFor("the next page", () -> rows(list) == 12);
		scrollToEnd(list);
		waitFor("the oldest post", () -> findText(home, "Note 1") != null);
	}

	/** A followed blog's recommendation of another blog's post comes into the feed, naming who recommended it. */
	@Test
	public void recommendationsOfFollowedBlogsComeIn() throws Exception {
		String id = post("stranger", "Far away", "<p>A post from a blog not followed</p>");
		account("curator");
		call("curator@quarorix.com", "share", "postid", id);
		follow("curator");
		Activity home = signIn();
		waitFor("the recommended post", () -> findText(home, "Far away") != null);
		assertNotNull(findText(home, "推荐者 curator"));
	}

	/** Tapping the heart of a liked post takes the like back. */
	@Test
	public void tappingLikeAgainUnlikes() throws Exception {
		String id = post("fickle", "Rain", "<p>Rain on the roof</p>");
		follow("fickle");
		call(EMAIL, "like", "postid", id);
		Activity home = signIn();
		waitFor("the liked post", () -> findText(home, "Rain") != null);
		assertImage(R.drawable.dashboard_like_on_default, home.findViewById(R.id.like));
		home.findViewById(R.id.layout_dashboard_like).performClick();
		waitFor("the like to be taken back", () -> !status(id).get("liked").getAsBoolean());
		waitFor("the heart to go off", () -> MediaTest.isImage(R.drawable.dashboard_like_off_default, home.findViewById(R.id.like)));
	}

	/** A like of a post deleted since the feed loaded is refused: a message, and the heart stays off. */
	@Test
	public void likingADeletedPostIsRefused() throws Exception {
		String id = post("vanished", "Gone soon", "<p>Here for a moment</p>");
		follow("vanished");
		Activity home = signIn();
		waitFor("the post", () -> findText(home, "Gone soon") != null);
		call("vanished@quarorix.com", "postDel", "postid", id);
		home.findViewById(R.id.layout_dashboard_like).performClick();
		waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
		waitFor("the heart to go off", () -> MediaTest.isImage(R.drawable.dashboard_like_off_default, home.findViewById(R.id.like)));
		assertNull(findText(home, "1 热度"));
	}

	/** Without a network the home tabs show the feed stored at the last load. */
	@Test
	public void offlineFeedIsTheStoredOne() throws Exception {
		post("stored", "Kept", "<p>Kept for later</p>");
		follow("stored");
		Activity home = signIn();
		waitFor("the post", () -> findText(home, "Kept") != null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		post("stored", "Unseen", "<p>Posted while offline</p>");
		TabHomeActivity again = open(TabHomeActivity.class);
		waitFor("the stored post", () -> findText(again, "Kept") != null);
		assertNull(findText(again, "Unseen"));
	}

	/**
	 * A link in a post's text opens the in-app browser, which loads the page the app ships; once it
	 * has loaded, an address outside the blogs goes on to the device's browser.
	 */
	@Test
	public void linkInAPostOpensInTheBrowser() throws Exception {
		post("linker", "Tides", "<p><a href=\"http://example.org/tides\">The tide table</a> for the week</p>");
		follow("linker");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Tides") != null);
		tapStart(home.findViewById(R.id.body_text));
		Activity browser = nextScreen();
		assertEquals(QuarorixBrowerActivity.class, browser.getClass());
		assertEquals("http://example.org/tides", browser.getIntent().getStringExtra("url"));
		WebView page = browser.findViewById(R.id.quarorixBrowerWView);
		waitFor("the browser's page", () -> shadowOf(page).getLastLoadedUrl() != null);
		String index = shadowOf(page).getLastLoadedUrl();
		// Robolectric's WebView loads nothing: the test reads the page from the app's assets and
		// tells the browser it has loaded, as the device's WebView would.
		browser.getAssets().open(index.replace("file:///android_asset/", "")).close();
		shadowOf(page).getWebViewClient().onPageFinished(page, index);
		Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://example.org/tides", outside.getDataString());
	}

	/** A tap on a video in the feed fetches it from its address into the video cache and plays it. */
	@Test
	public void videoPlaysInTheFeed() throws Exception {
		byte[] video = postVideo("filmer", "<p>Surf at dawn</p>");
		follow("filmer");
		List<MediaPlayer> players = players(video);
		Activity home = signIn();
		waitFor("the video in the feed", () -> findText(home, "Surf at dawn") != null);
		tapOn(feed(home).findViewById(R.id.image));
		waitFor("the video playing", () -> playing(players, video));
	}

	/** A tap on the video in the post's own screen plays it. */
	@Test
	public void videoPlaysInThePostScreen() throws Exception {
		byte[] video = postVideo("director", "<p>" + "A day at sea. ".repeat(25) + "</p>");
		follow("director");
		List<MediaPlayer> players = players(video);
		Activity home = signIn();
		waitFor("the full-post link", () -> findText(home, "查看全文") != null);
		findText(home, "查看全文").performClick();
		Activity detail = nextScreen();
		waitFor("the video's cover", () -> detail.findViewById(R.id.image) != null && detail.findViewById(R.id.image).getWidth() > 0);
		tapOn(detail.findViewById(R.id.image));
		waitFor("the video playing", () -> playing(players, video));
	}

	/** The home tab's 动态 page shows what a followed blog liked and followed; each opens its list. */
	@Test
	public void followingActivityOpensLikesAndFollows() throws Exception {
		String liked = post("painter", "Still life", "<p>Apples on a plate</p>");
		for (int i = 1; i <= 3; i++) {
			post("gallery", "Room " + i, "<p>Paintings</p>");
		}
		account("scout");
		call("scout@quarorix.com", "like", "postid", liked);
		call("scout@quarorix.com", "follow", "blogdomain", "gallery");
		follow("scout");
		Activity home = signIn();
		findText(home, "动态").performClick();
		waitFor("the like and the follow", () -> findText(home, "喜欢了1篇") != null && findText(home, "关注了1人") != null);
		TagsTest.click(findText(home, "Still life"));
		Activity likes = nextScreen();
		assertEquals(FavPostActivity.class, likes.getClass());
		waitFor("the liked post", () -> findText(likes, "Apples on a plate") != null);
		tapFirstCell(findText(home, "关注了1人"));
		Activity followed = nextScreen();
		assertEquals(FavBlogActivity.class, followed.getClass());
		waitFor("the followed blog", () -> findText(followed, "gallery") != null);
	}

	/**
	 * The 动态 page recommends (你可能喜欢) the most liked blogs and posts of blogs not followed, no
	 * blog whose posts nobody liked; the post or blog tapped there heads the list it opens.
	 */
	@Test
	public void followingActivityRecommendsTheMostLiked() throws Exception {
		post("potter", "Red plate", "<p>Fired twice</p>");
		post("potter", "Green cup", "<p>Thrown on the wheel</p>");
		String liked = post("potter", "Blue bowl", "<p>A glaze like the sea</p>");
		post("glazier", "Kiln", "<p>Hot</p>");
		post("glazier", "Brush", "<p>Soft</p>");
		String tile = post("glazier", "Tile", "<p>A tile of blue</p>");
		for (String fan : List.of("admirer1", "admirer2", "admirer3", "admirer4")) {
			account(fan);
			call(fan + "@quarorix.com", "like", "postid", liked);
			if (!fan.equals("admirer4")) {
				call(fan + "@quarorix.com", "like", "postid", tile);
			}
		}
		Activity home = signIn();
		findText(home, "动态").performClick();
		waitFor("the recommendations", () -> findText(home, "你可能喜欢") != null && findText(home, "Tile") != null);
		assertNull(cell(home.getWindow().getDecorView(), Long.parseLong(mainBlogId("admirer1@quarorix.com"))));
		TagsTest.click(findText(home, "Tile"));
		Activity posts = nextScreen();
		assertTrue(posts.getIntent().getBooleanExtra("isLoftRecom", false));
		waitFor("the recommended posts", () -> findText(posts, "A tile of blue") != null && findText(posts, "A glaze like the sea") != null);
		assertTrue(position(findText(posts, "A tile of blue")) < position(findText(posts, "A glaze like the sea")));
		TagsTest.click(cell(home.getWindow().getDecorView(), Long.parseLong(mainBlogId("glazier@quarorix.com"))));
		Activity recommended = nextScreen();
		assertEquals(FavBlogActivity.class, recommended.getClass());
		waitFor("the blog tapped", () -> findText(recommended, "glazier") != null);
		assertEquals(0, position(findText(recommended, "glazier")));
	}

	// ---- helpers ----

	/** Taps the first cell of the 动态 card that holds this view. */
	private static void tapFirstCell(View inCard) {
		while (inCard.findViewById(R.id.imgContainer1) == null) {
			inCard = (View) inCard.getParent();
		}
		TagsTest.click(inCard.findViewById(R.id.imgContainer1).findViewById(R.id.post_img_layout));
	}

	/** The shown cell of a 动态 card that opens this blog or post (by its id), or null. */
	private static View cell(View root, long id) {
		if (root.getTag() instanceof DashboardItem && ((DashboardItem) root.getTag()).targetId == id && root.isShown()) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = cell(((ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The position of the view's row in its list. */
	private static int position(View view) {
		return ((ListView) row(view).getParent()).getPositionForView(view);
	}

	private static void account(String name) {
		servers.api().addAccount(name + "@quarorix.com", PASSWORD);
	}

	/** A post on the blog of account name (made if new); returns the post's id. */
	private static String post(String name, String title, String content) throws Exception {
		account(name);
		return call(name + "@quarorix.com", "postNew", "blogdomain", name, "type", "Text", "title", title, "content", content)
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsString();
	}

	private static void follow(String name) throws Exception {
		call(EMAIL, "follow", "blogdomain", name);
	}

	/** What the server holds of the user and this post: liked, shared, postCount. */
	private static JsonObject status(String id) throws Exception {
		return call(EMAIL, "poststatus", "postid", id).getAsJsonObject();
	}

	/** The post's counts as its blog's readers see them. */
	private static JsonObject postCount(String id) throws Exception {
		return call(EMAIL, "posts", "postid", id).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("postCount");
	}

	private static String blogName(JsonElement following) {
		return following.getAsJsonObject().getAsJsonObject("blogInfo").get("blogName").getAsString();
	}

	private static ListView feed(Activity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.card_listview)).getRefreshableView();
	}

	/** Scrolls the list by screens, as a finger does, to its end. */
	private static void scrollToEnd(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	/** The posts the feed holds (its rows but header and footer). */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String content(Activity detail) {
		WebView web = detail.findViewById(R.id.webview_post_content);
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void assertImage(int drawable, View image) {
		assertTrue(image.getResources().getResourceEntryName(drawable), MediaTest.isImage(drawable, image));
	}

	/** A video post with a cover on the blog of account name (made if new), uploaded as its client does; returns the video. */
	private static byte[] postVideo(String name, String content) throws Exception {
		account(name);
		byte[] video = ("the video of " + name).getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream cover = new ByteArrayOutputStream();
		MediaTest.frame(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, cover);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--part\r\nContent-Disposition: form-data; name=\"blogdomain\"\r\n\r\n" + name
				+ "\r\n--part\r\nContent-Disposition: form-data; name=\"content\"\r\n\r\n" + content
				+ "\r\n--part\r\nContent-Disposition: form-data; name=\"imagefile\"; filename=\"cover.jpg\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(cover.toByteArray());
		body.write("\r\n--part\r\nContent-Disposition: form-data; name=\"videofile\"; filename=\"video.mp4\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
		body.write(video);
		body.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quarorix.apiBaseUrl") + "postVideo.api").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("URSMobToken", token(name + "@quarorix.com"));
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
		c.getOutputStream().write(body.toByteArray());
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":200"));
		return video;
	}

	/**
	 * The media players the app makes from now on. The device's player (Robolectric's) knows one
	 * video, 10 s long: the one of these bytes, which it reads from the file the app hands it. The
	 * device's storage, by which the video cache sizes itself, has 400 MB free (Robolectric's none);
	 * all of it, as the cache is the one the app made first, in an earlier test's folders.
	 */
	private static List<MediaPlayer> players(byte[] video) {
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				// read where the app's descriptor points, and left open: the app closes it
				FileChannel file = new FileInputStream(fd).getChannel();
				ByteBuffer bytes = ByteBuffer.allocate((int) (file.size() - offset));
				file.read(bytes, offset);
				return new String(bytes.array(), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new String(video, StandardCharsets.ISO_8859_1)), new ShadowMediaPlayer.MediaInfo(10000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** Whether one of the players is playing this video. */
	private static boolean playing(List<MediaPlayer> players, byte[] video) {
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
					&& DataSource.toDataSource(new String(video, StandardCharsets.ISO_8859_1)).equals(shadowOf(player).getDataSource())) {
				return true;
			}
		}
		return false;
	}

	/** A finger down and up on the middle of the view, as the window hands it to whatever lies on top there. */
	private static void tapOn(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		tapAt(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/**
	 * A finger on the first letter of the text, as on a device (where the layout puts it; Robolectric's
	 * text measures are rough, but the first letter stays at the start).
	 */
	private static void tapStart(TextView text) {
		tapAt(text, text.getTotalPaddingLeft() + 1, text.getTotalPaddingTop() + 1);
	}

	private static void tapAt(View view, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
