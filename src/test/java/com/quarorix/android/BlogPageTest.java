package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ToastManager;
import com.quarorix.android.util.WebViewUtils;
import com.quarorix.android.widget.dialog.PasswordDialog;
import com.quarorix.android.widget.ui.BlogPasswordAccessView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another's blog as its owner set it on the website, met on the app's screens: a password others
 * must give on its page and its posts, photos others may not save; and a blog opened at one of
 * its posts, which shows that post first.
 */
public class BlogPageTest extends AppTest {

	/**
	 * The app shows a message once in two seconds (ToastManager); Robolectric keeps the app's
	 * statics from test to test but drops their pending expiry, so a message would stay held.
	 */
	@Before
	public void newProcess() {
		ToastManager.instance = null;
	}

	/**
	 * A protected blog's page asks another for its password, also in the in-app browser; its owner
	 * and members are not asked.
	 */
	@Test
	public void protectedBlogAsksForItsPassword() throws Exception {
		post("locked", "Behind the door", "");
		servers.api().setBlogPassword("locked", "sesame");
		Activity home = signIn();
		ActivityUtils.openUrlSimple(home, "http://locked.blogs.example");
		WebView page = nextScreen().findViewById(R.id.quarorixBrowerWView);
		// the page's script calls the app on the WebView's own thread
		WebViewUtils bridge = (WebViewUtils) shadowOf(page).getJavascriptInterface("ViewControllerPush");
		Thread script = new Thread(() -> bridge.sendNativeReq("publicPostsWithStatus.api", "{\"blogdomain\":\"locked\"}", "1"));
		script.start();
		script.join();
		waitFor("the password asked in the browser", () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.edit_custom_password).isShown());
		ActivityUtils.openUrlSimple(home, "http://locked.quarorix.com");
		givePassword(nextScreen(), "Behind the door");
		servers.api().addMember("locked", EMAIL);
		for (String reader : new String[] {"locked@quarorix.com", EMAIL}) {
			call(reader, "publicPostsWithStatus", "blogdomain", "locked", "checkpwd", "1");
		}
	}

	/** A protected blog's post asks another for the password. */
	@Test
	public void protectedPostAsksForItsPassword() throws Exception {
		String permalink = post("vault", "Gold bars", "").get("permalink").getAsString();
		servers.api().setBlogPassword("vault", "sesame");
		ActivityUtils.openUrlSimple(signIn(), "http://vault.quarorix.com/post/" + permalink);
		givePassword(nextScreen(), "Gold bars");
	}

	/** With photo protection on, another's photo is refused (©nick 作品保护已开启) and one's own is saved. */
	@Test
	public void protectedPhotoIsSavedOnlyByItsOwner() throws Exception {
		post("painter", "Their canvas", photo());
		servers.api().protectImages("painter", true);
		servers.api().protectImages(BLOG, true);
		call(EMAIL, "follow", "blogdomain", "painter");
		deviceStorage();
		Activity home = signIn();
		Activity theirs = viewPhoto(home, "Their canvas");
		theirs.findViewById(R.id.photo_view_item_image).performLongClick();
		waitFor("the refusal", () -> toasted("©painter\n作品保护已开启"));
		theirs.finish();
		Activity editor = MediaTest.photoPostEditor(MediaTest.cameraPicture());
		((EditText) editor.findViewById(R.id.CaptionEditText)).setText("My canvas");
		tap(findText(editor, "发 布"));
		Activity mine = viewPhoto(home, "My canvas");
		mine.findViewById(R.id.photo_view_item_image).performLongClick();
		tapInMenu("保存");
		waitFor("the photo saved", () -> toasted("图片已保存"));
	}

	/**
	 * A post's blog opened from the feed opens at that post: the list shows it first, before newer
	 * ones, and once only when the older posts come in.
	 */
	@Test
	public void blogOpensAtAPostFirst() throws Exception {
		post("diary", "Sunday", "");
		post("diary", "Monday", "");
		call(EMAIL, "follow", "blogdomain", "diary");
		Activity home = signIn();
		waitFor("Monday in the feed", () -> findText(home, "Monday") != null);
		for (int day = 1; day <= 18; day++) { // a first page of newer posts
			call("diary@quarorix.com", "postNew", "blogdomain", "diary", "type", "Text", "title", "Day " + day, "content", "<p>Day</p>");
		}
		row(findText(home, "Monday")).findViewById(R.id.blog_header_layout).performClick();
		Activity blog = nextScreen();
		waitFor("the blog's posts", () -> findText(blog, "Day 18") != null);
		blog.findViewById(R.id.bloghome_tab_layout).performClick();
		waitFor("the list", () -> findText(blog, "Monday") != null);
		ListView list = (ListView) row(findText(blog, "Monday")).getParent();
		// the first row below the blog's profile
		assertEquals(list.getHeaderViewsCount() + 1, list.getPositionForView(findText(blog, "Monday")));
		waitFor("the older posts", () -> rowsShowing(list, "Sunday") == 1);
		assertEquals(1, rowsShowing(list, "Monday"));
	}

	// ---- steps ----

	/** How many rows of the list show this text, the list scrolled through to its end as a finger does. */
	private static int rowsShowing(ListView list, String text) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			n += row != null && findText(row, text) != null ? 1 : 0;
		}
		return n;
	}

	/** The blog's password asked on this screen: a wrong one refused, the right one (sesame) showing this text. */
	private static void givePassword(Activity screen, String text) throws Exception {
		BlogPasswordAccessView ask = screen.findViewById(R.id.blog_password_access);
		waitFor("the password asked", ask::isShown);
		((EditText) ask.getChildAt(1)).setText("guess");
		findText(ask, "确定").performClick();
		waitFor("the wrong password refused", () -> toasted("密码错误"));
		assertNull(findText(screen, text));
		((EditText) ask.getChildAt(1)).setText("sesame");
		findText(ask, "确定").performClick();
		waitFor(text, () -> findText(screen, text) != null);
		assertFalse(ask.isShown());
	}

	/** Taps the photo of this post in the feed; returns the photo viewer, its photo shown. */
	private static Activity viewPhoto(Activity home, String caption) throws Exception {
		waitFor("the photo in the feed", () -> findText(home, caption) != null
				&& MediaTest.shown((ImageView) row(findText(home, caption)).findViewById(R.id.image)) != null);
		tap(row(findText(home, caption)).findViewById(R.id.image));
		Activity viewer = nextScreen();
		waitFor("the photo", () -> !viewer.findViewById(R.id.photo_view_loading).isShown()
				&& MediaTest.shown(viewer.findViewById(R.id.photo_view_item_image)) != null);
		return viewer;
	}

	/** A post (a photo post if it has photos) on the blog of a new account of this name; returns it as the server answers it. */
	private static JsonObject post(String name, String title, String photos) throws Exception {
		servers.api().addAccount(name + "@quarorix.com", PASSWORD);
		return call(name + "@quarorix.com", "postNew", "blogdomain", name, "type", photos.isEmpty() ? "Text" : "Photo", "title", title,
				"content", "<p>" + title + "</p>", "photoInfo", photos).getAsJsonObject().getAsJsonObject("post");
	}

	/** The photo links of a post whose picture is one the server holds. */
	private static String photo() {
		String address = System.getProperty("quarorix.apiBaseUrl").replace("/v1.1/", "/photo/avatar.png");
		return "[{\"orign\":\"" + address + "\",\"small\":\"" + address + "\",\"middle\":\"" + address + "\",\"ow\":64,\"oh\":64}]";
	}
}
