package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarorix.android.activity.MCamera;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.PullToRefreshBase;
import com.quarorix.android.widget.ui.WatermarkShareDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Publishing: a text post and a photo post (stamped as its blog's owner set), editing and deleting one's own post from the feed,
 * then the rules they rest on; deleting a failed post from the feed's queue, and a draft kept for
 * later; then the share the feed offers for a stickered photo.
 */
public class PublishTest extends AppTest {
	@Test
	public void publishesATextPost() throws Exception {
		Activity home = signIn();
		Activity editor = openTextEditor(home);
		type(editor, R.id.title, "First words");
		type(editor, R.id.content, "Hello from the editor");
		tap(findText(editor, "发 布"));

		waitFor("the post on the server", () -> blogPosts().contains("Hello from the editor"));
		assertTrue(editor.isFinishing());
		waitFor("the post in the feed", () -> findText(home, "First words") != null);
	}

	@Test
	public void publishesAPhotoPost() throws Exception {
		signIn();
		publishPhoto(64, 48, "A blue picture");
		JSONObject post = serverPost("A blue picture");
		assertEquals(2, post.getInt("type"));
		BufferedImage stored = storedPhoto(post);
		assertEquals(64, stored.getWidth());
		assertEquals(48, stored.getHeight());
		int rgb = stored.getRGB(32, 24);
		assertTrue("blue stays blue: " + Integer.toHexString(rgb), (rgb & 0xff) > 0xa0 && (rgb >> 16 & 0xff) < 0x60);
	}

	/**
	 * A photo published to a blog whose owner turned its stamps on (on the website): it is stored
	 * with two lines of white text at its lower right corner (the blog's name and address, and
	 * its digit mark), and blue elsewhere.
	 */
	@Test
	public void publishesAPhotoWithTheBlogsStamps() throws Exception {
		servers.api().setImageStamps(BLOG, true, true);
		try {
			signIn();
			publishPhoto(400, 300, "A stamped picture");
		} finally {
			servers.api().setImageStamps(BLOG, false, false);
		}
		BufferedImage stored = storedPhoto(serverPost("A stamped picture"));
		int top = 300, bottom = 0;
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 400; x++) {
				if ((stored.getRGB(x, y) >> 16 & 0xff) > 0xc0) { // white: no blue has this much red
					assertTrue("white at " + x + "," + y, x > 200 && y > 240);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		assertTrue("two lines of text: " + top + " to " + bottom, bottom - top > 12);
	}

	@Test
	public void editsOwnPost() throws Exception {
		Activity home = signIn();
		postElsewhere("To be fixed", "Frist draft");
		pullToRefresh(home, "To be fixed");

		tap(row(findText(home, "To be fixed")).findViewById(R.id.layout_dashboard_recommand));
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		type(editor, R.id.content, "First draft");
		tap(findText(editor, "发 布"));

		waitFor("the edit on the server", () -> blogPosts().contains("First draft"));
		assertFalse(blogPosts().contains("Frist draft"));
		waitFor("the edit in the feed", () -> findText(home, "First draft") != null);
	}

	@Test
	public void deletesOwnPost() throws Exception {
		Activity home = signIn();
		postElsewhere("Short-lived", "Gone soon");
		pullToRefresh(home, "Short-lived");

		tap(row(findText(home, "Short-lived")).findViewById(R.id.layout_dashboard_like));
		tapInMenu("删除");

		waitFor("the post gone from the server", () -> !blogPosts().contains("Gone soon"));
		waitFor("the post gone from the feed", () -> findText(home, "Short-lived") == null);
	}

	/**
	 * A text post is published only with some text in its body: the button stays off for an empty
	 * or blank body (a title alone is not enough), and an empty post is left without a prompt or a
	 * draft.
	 */
	@Test
	public void publishNeedsText() throws Exception {
		Activity home = signIn();
		Activity editor = openTextEditor(home);
		TextView publish = findText(editor, "发 布");
		assertFalse(publish.isEnabled());
		type(editor, R.id.title, "Only a title");
		assertFalse(publish.isEnabled());
		type(editor, R.id.content, "  \n ");
		assertFalse(publish.isEnabled());
		type(editor, R.id.content, "Some words");
		assertTrue(publish.isEnabled());
		type(editor, R.id.content, "");
		assertFalse(publish.isEnabled());

		String before = blogPosts();
		tap(publish);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		assertEquals(before, blogPosts());

		type(editor, R.id.title, "");
		tap(editor.findViewById(R.id.back_icon));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu == null || !menu.isShowing() || findText(menu.getContentView(), "临时保存") == null);
		assertNull(findText(home, "临时保存"));
	}

	/**
	 * "Only me" on the settings page: its mark follows the choice, and the post stays off the blog
	 * as others read it while its owner still reads it there.
	 */
	@Test
	public void onlyMeKeepsThePostOffThePublicBlog() throws Exception {
		Activity home = signIn();
		Activity editor = openTextEditor(home);
		type(editor, R.id.title, "Private note");
		type(editor, R.id.content, "Just for me");
		tap(findText(editor, "发布设置"));
		View settings = editor.findViewById(R.id.edit_post_options_view);
		tap(settings.findViewById(R.id.onlyMeVisibleLayout));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.onlyMeVisibleMark).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.publishOnceMark).getVisibility());
		tap(settings.findViewById(R.id.back_icon));
		tap(findText(editor, "发 布"));

		Map<String, String> params = new HashMap<>();
		params.put("blogdomain", BLOG);
		waitFor("the post as its owner reads the blog",
				() -> ActivityUtils.requestApi(RuntimeEnvironment.getApplication(), "publicPosts.api", params).contains("Just for me"));
		assertFalse(blogPosts().contains("Just for me"));
	}

	/**
	 * A post deleted elsewhere while the feed still shows it: the edit is refused (a failure
	 * notice, and the post stays gone), the delete counts as done and takes the row away.
	 */
	@Test
	public void postGoneFromTheServer() throws Exception {
		Activity home = signIn();
		postElsewhere("Deleted elsewhere", "Still in the feed");
		pullToRefresh(home, "Deleted elsewhere");
		JSONObject post = serverPost("Still in the feed");
		Map<String, String> params = new HashMap<>();
		params.put("postid", post.getString("id"));
		params.put("blogid", post.getString("blogId"));
		ActivityUtils.requestApi(RuntimeEnvironment.getApplication(), "postDel.api", params);

		tap(row(findText(home, "Deleted elsewhere")).findViewById(R.id.layout_dashboard_recommand));
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		type(editor, R.id.content, "Too late");
		tap(findText(editor, "发 布"));
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("a failure notice", () -> {
			for (Notification n : shadowOf(notices).getAllNotifications()) {
				if ("发布失败".contentEquals(String.valueOf(n.tickerText))) {
					return true;
				}
			}
			return false;
		});
		assertFalse(blogPosts().contains("Too late"));

		waitFor("the post in the feed again", () -> findText(home, "Deleted elsewhere") != null);
		tap(row(findText(home, "Deleted elsewhere")).findViewById(R.id.layout_dashboard_like));
		tapInMenu("删除");
		waitFor("the row gone from the feed", () -> findText(home, "Deleted elsewhere") == null);
	}

	/**
	 * A photo taken with the camera and given a sticker on the filter screen: once published, the
	 * feed offers the stickered photo for sharing, with the activity's words, and the post carries
	 * the activity's tag.
	 */
	@Test
	public void sharesTheStickeredPhotoAfterPublishing() throws Exception {
		servers.api().addWatermark("夏日贴纸", "夏日", "<p>给照片贴上夏天</p>", 20, "晒出你的夏天");
		deviceStorage();
		MediaTest.addCamera();
		Activity home = signIn();
		home.findViewById(R.id.tab_item3).performClick();
		home.findViewById(R.id.tab_item3).performClick();
		nextScreen();
		MCamera camera = MediaTest.openCamera();
		camera.findViewById(R.id.camera_shutter_button).performClick();
		MediaTest.deliverPicture(camera);
		Activity filter = nextScreen();
		View sticker = (View) findText(filter, "夏日").getParent();
		waitFor("the sticker's picture", () -> MediaTest.shown((ImageView) sticker.findViewById(R.id.imgFilter)) != null);
		sticker.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.activityTag_apply).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(filter.findViewById(R.id.filter_apply));
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		type(editor, R.id.CaptionEditText, "A summer picture");
		tap(findText(editor, "发 布"));

		waitFor("the share of the stickered photo", () -> ShadowDialog.getLatestDialog() instanceof WatermarkShareDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "晒出你的夏天"));
		waitFor("the post on the server", () -> blogPosts().contains("A summer picture"));
		assertEquals("夏日贴纸", serverPost("A summer picture").getString("tag"));
	}

	@Test
	public void deletesAFailedPostFromTheQueue() throws Exception {
		Activity home = signIn();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Activity editor = openTextEditor(home);
		type(editor, R.id.title, "Sent offline");
		type(editor, R.id.content, "No network here");
		tap(findText(editor, "发 布"));
		waitFor("the failed post in the feed", () -> findText(home, "发布失败") != null);

		tap(row(findText(home, "发布失败")).findViewById(R.id.queue_delete));
		tapInMenu("删除");
		waitFor("the row gone from the feed", () -> findText(home, "发布失败") == null);
		assertTrue(AccountDb.getUserSavesByName(RuntimeEnvironment.getApplication(), VisitorInfo.getMainBlogId()).isEmpty());
	}

	@Test
	public void keepsADraftAndPublishesItLater() throws Exception {
		Activity home = signIn();
		Activity editor = openTextEditor(home);
		type(editor, R.id.title, "Kept for later");
		type(editor, R.id.content, "Half a thought");
		tap(editor.findViewById(R.id.back_icon));
		tapInMenu("临时保存");
		waitFor("the editor to close", editor::isFinishing);
		assertFalse(blogPosts().contains("Half a thought"));

		waitFor("the draft in the feed", () -> findText(home, "临时保存") != null);
		tap(row(findText(home, "临时保存")).findViewById(R.id.queue_refresh));
		Activity again = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kept for later", ((TextView) again.findViewById(R.id.title)).getText().toString());
		assertEquals("Half a thought", ((TextView) again.findViewById(R.id.content)).getText().toString());
		tap(findText(again, "发 布"));

		waitFor("the post on the server", () -> blogPosts().contains("Half a thought"));
		waitFor("the draft gone from the feed", () -> findText(home, "临时保存") == null);
	}

	/**
	 * The device's back key on a new post with words in it: the editor stays open with its
	 * prompt, and 临时保存 there keeps the post as a draft in the feed.
	 */
	@Test
	public void backKeyAsksBeforeLeavingANewPost() throws Exception {
		Activity home = signIn();
		Activity editor = openTextEditor(home);
		type(editor, R.id.title, "Not yet");
		type(editor, R.id.content, "Words to keep");
		pressBack(editor);
		assertFalse("the editor closed behind its prompt", editor.isFinishing());
		tapInMenu("临时保存");
		waitFor("the editor to close", editor::isFinishing);
		waitFor("the draft in the feed", () -> findText(home, "临时保存") != null);
		assertFalse(blogPosts().contains("Words to keep"));
	}

	// ---- a person's steps ----

	/** The device's back key, pressed and let go. */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The feed pulled down from its top and let go, until it shows this text. (A post published
	 * from the app is also put at the top of the feed from its stored copy, which can list it twice
	 * when the reload after publishing already has it; the posts edited and deleted here are made
	 * elsewhere, so the feed lists them once.)
	 */
	private static void pullToRefresh(Activity home, String text) throws Exception {
		PullToRefreshBase feed = home.findViewById(R.id.card_listview);
		for (int pull = 1; findText(home, text) == null; pull++) {
			waitFor("the feed's own load to end", () -> !feed.isRefreshing());
			long t = SystemClock.uptimeMillis();
			feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
			for (int y = 60; y <= 460; y += 50) {
				feed.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
			}
			feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 460, 0));
			try {
				waitFor("the feed to show " + text, () -> findText(home, text) != null);
			} catch (AssertionError e) {
				if (pull == 3) {
					throw e;
				}
			}
		}
	}

	/** A blue picture of this size picked for a photo post, published with this caption; waits for it on the server. */
	private static void publishPhoto(int width, int height, String caption) throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap blue = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blue.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Activity editor = MediaTest.photoPostEditor(picked);
		type(editor, R.id.CaptionEditText, caption);
		tap(findText(editor, "发 布"));
		waitFor("the post on the server", () -> blogPosts().contains(caption));
	}

	// ---- what the server holds ----

	/** A text post of the signed-in account's made elsewhere (as on the web), by the app's own API client. */
	private static void postElsewhere(String title, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("type", "Text");
		params.put("blogdomain", BLOG + ".quarorix.com");
		params.put("title", title);
		params.put("content", content);
		params.put("isPublished", "true");
		ActivityUtils.requestApiWithParams(RuntimeEnvironment.getApplication(), "postNew.api", params);
	}

	/** The photo of the post as the server stores it. */
	private static BufferedImage storedPhoto(JSONObject post) throws Exception {
		try (InputStream in = new URL(new JSONArray(post.getString("photoLinks")).getJSONObject(0).getString("orign")).openStream()) {
			return ImageIO.read(in);
		}
	}

	private static JSONObject serverPost(String text) throws Exception {
		JSONArray posts = new JSONObject(blogPosts()).getJSONObject("response").getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i).getJSONObject("post");
			if (post.getString("content").contains(text)) {
				return post;
			}
		}
		throw new AssertionError("no post with " + text);
	}
}
