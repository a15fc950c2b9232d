package com.quarorix.android;

import static com.quarorix.android.MediaTest.otherPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quarorix.android.activity.BlogSettingActivity;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.MBlogBindActivity;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.entity.VisitorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Sharing: binding a blog to a site it syncs to and unbinding it, a text and a picture shared in
 * from another app, a post shared to Weibo with no Weibo app.
 */
public class SharingTest extends AppTest {

	@Test
	public void bindsAndUnbindsASite() throws Exception {
		servers.sites().addUser("weibo-token-1", "Lin on Weibo");
		Activity settings = blogSettings(signIn());
		bind(settings, "新浪微博", "http://www.blog.example/accessSinaCallBack.do#access_token=weibo-token-1&expires_in=86400&uid=1001");
		assertNotNull(findText(settings, "Lin on Weibo"));
		assertEquals("[{\"siteType\":1,\"nickName\":\"Lin on Weibo\"}]", connects());

		tapSite(settings, "新浪微博");
		tapInMenu("解除同步");
		waitFor("the site unbound", () -> findText(settings, "Lin on Weibo") == null);
		assertEquals("[]", connects());
	}

	/**
	 * Tencent Weibo's binding keeps the name its token answer gives; Renren's, whose redirect
	 * carries only the token, the name the site holds for it. Refused on Renren's page, nothing is bound.
	 */
	@Test
	public void tencentAndRenrenBindingsKeepTheName() throws Exception {
		servers.sites().addUser("tqq-code-1", "林在腾讯");
		servers.sites().addUser("renren-token-1", "Lin on Renren");
		Activity settings = blogSettings(signIn());
		bind(settings, "人人网", CallbackUrls.RENREN_CALLBACK_URL + "#error=login_denied&error_description=The+end-user+denied+logon.");
		assertEquals("[]", connects());
		bind(settings, "腾讯微博", "http://www.blog.example/accessTQQCallBack.do?code=tqq-code-1");
		assertNotNull(findText(settings, "林在腾讯"));
		bind(settings, "人人网", "http://www.blog.example/accessRenCallBack.do#access_token=renren-token-1&expires_in=86400");
		assertNotNull(findText(settings, "Lin on Renren"));
		unbind("5", "6");
	}

	/**
	 * A bound Sina Weibo's friends: one who bound a blog here since, shown new among the friends
	 * and followed from the site's list; one with no blog here, invited.
	 */
	@Test
	public void findsFriendsFromABoundSite() throws Exception {
		servers.sites().addFriends(1, "Lin on Weibo", "Wu on Weibo", "Zhao on Weibo");
		servers.api().addAccount("wu@quarorix.com", PASSWORD);
		for (String[] account : new String[][] {{EMAIL, "Lin on Weibo"}, {"wu@quarorix.com", "Wu on Weibo"}}) {
			call(account[0], "connect", "blogid", mainBlogId(account[0]),
					"sitetype", "1", "screenname", account[1], "expire", "86400");
		}
		Activity home = signIn();
		home.findViewById(R.id.tab_item1).performClick();
		waitFor("the explore tab", () -> home.findViewById(R.id.explore_menu_btn) != null);
		home.findViewById(R.id.explore_menu_btn).performClick();
		tapInMenu("添加好友");
		Activity friends = nextScreen();
		waitFor("the friend who bound since, new", () -> findText(friends, "wu") != null && shadowOf(row(findText(friends, "wu"))
				.findViewById(R.id.layout_friend_item).getBackground()).getCreatedFromResId() == R.drawable.list_alert_selector);

		tap(row(findText(friends, "新浪微博")).findViewById(R.id.layout_friend_item));
		Activity site = nextScreen();
		waitFor("the friends on the site", () -> findText(site, "Zhao on Weibo") != null);
		tap(row(findText(site, "wu")).findViewById(R.id.img_finend_friends_follow));
		waitFor("the follow on the server", () -> call(EMAIL, "userfollowing", "blogdomain", BLOG).toString().contains("\"wu\""));
		tap(row(findText(site, "Zhao on Weibo")).findViewById(R.id.btn_find_friends_invite));
		waitFor("the invite sent", () -> toasted("邀请已发送"));
		assertEquals(List.of(Map.of("blog", BLOG, "site", 1, "id", "Zhao on Weibo", "nick", "Zhao on Weibo")), servers.api().invites());
		unbind("1");
	}

	@Test
	public void sharesATextAndAPictureInFromAnotherApp() throws Exception {
		// Signed out, as signing out leaves the device (an earlier test's visitor forgotten): the
		// share waits for sign-in, then opens on the post screen.
		AccountDb.deleteVisitorInfo(RuntimeEnvironment.getApplication());
		VisitorInfo.destroy();
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Seen on the ferry");
		ActivityController<? extends Activity> waiting = Robolectric.buildActivity(resolve(text), text).setup();
		nextScreen(); // the loading screen, which sends the person to sign in
		assertEquals(LoginQuarorixActivity.class, nextScreen().getClass());
		typeSignIn(EMAIL, PASSWORD);
		Activity editor = nextScreen();
		// Signing in closes the screens before it; the system then ends the waiting one.
		assertTrue(waiting.get().isFinishing());
		waiting.destroy();
		publish(editor);
		waitFor("the shared text on the server", () -> blogPosts().contains("Seen on the ferry"));

		// Signed in: a picture goes straight to the post screen.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
		Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(0xff33aa55);
		try (FileOutputStream out = new FileOutputStream(file)) {
			green.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent picture = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		Activity photoEditor = open(resolve(picture), picture);
		((EditText) photoEditor.findViewById(R.id.CaptionEditText)).setText("A green picture");
		publish(photoEditor);
		waitFor("the shared picture on the server", () -> blogPosts().contains("A green picture"));
		JSONObject post = new JSONObject(blogPosts()).getJSONObject("response").getJSONArray("posts").getJSONObject(0).getJSONObject("post");
		assertEquals(2, post.getInt("type"));
		assertEquals(1, new JSONArray(post.getString("photoLinks")).length());

		// An app sharing through the app's own SDK action reaches the home screen, which hands it on.
		Intent sdk = new Intent("android.intent.action.quarorix.sdk.send").putExtra(Intent.EXTRA_TEXT, "Sent by the SDK");
		open(resolve(sdk), sdk);
		Activity sdkEditor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(findText(sdkEditor, "Sent by the SDK"));
	}

	@Test
	public void sharingToWeiboWithoutItsApp() throws Exception {
		otherPost("writer", "type", "Text", "title", "Harbour lights", "content", "<p>Boats at night</p>");
		call(EMAIL, "follow", "blogdomain", "writer");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Harbour lights") != null);
		tap(home.findViewById(R.id.reblog));
		tapInMenu("新浪微博");
		// The Weibo stand-in has no Weibo app to hand the share to.
		waitFor("the app saying the share failed", () -> toasted("分享失败"));
	}

	/** The one screen the manifest's filters give this share, as the system resolves it for the other app. */
	private static Class<? extends Activity> resolve(Intent share) throws Exception {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
		assertEquals(1, found.size());
		share.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
	}

	private static void publish(Activity editor) {
		shadowOf(Looper.getMainLooper()).idle();
		tap(findText(editor, "发 布"));
	}

	/** The blog settings, from the settings button on the account page's blog row. */
	private static Activity blogSettings(Activity home) throws Exception {
		home.findViewById(R.id.tab_item2).performClick();
		waitFor("the blog's row", () -> findText(home, BLOG + ".quarorix.com") != null);
		tap(row(findText(home, BLOG + ".quarorix.com")).findViewById(R.id.blog_follow));
		Activity settings = nextScreen();
		assertEquals(BlogSettingActivity.class, settings.getClass());
		return settings;
	}

	/**
	 * Binds the blog to the site from its settings: the site signs the person in and redirects to
	 * the app's callback, which the page loads unless the app takes over the address.
	 */
	private static void bind(Activity settings, String site, String redirect) throws Exception {
		tapSite(settings, site);
		MBlogBindActivity bind = (MBlogBindActivity) nextScreen();
		WebView web = bind.findViewById(R.id.bindwebView);
		waitFor("the site's sign-in page", () -> shadowOf(web).getLastLoadedUrl() != null);
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect)) {
			shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
		}
		waitFor("the bind screen done", bind::isFinishing);
		returnResult(bind, settings);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Unbinds the blog from these sites (types) again, as the other tests begin. */
	private static void unbind(String... sites) throws Exception {
		for (String site : sites) {
			call(EMAIL, "cancelConnect", "blogid", VisitorInfo.getMainBlogId(), "sitetype", site);
		}
	}

	private static void tapSite(Activity settings, String site) {
		ListView sites = settings.findViewById(R.id.listview_blog_share);
		View row = row(findText(sites, site));
		sites.performItemClick(row, sites.indexOfChild(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The blog's sites as the server holds them: type and name. */
	private static String connects() throws Exception {
		return call(EMAIL, "postsetting").getAsJsonObject().getAsJsonObject("connects").entrySet().iterator().next()
				.getValue().toString().replaceAll(",\"expireTime\":\\d+", "");
	}

}
