package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarorix.android.activity.AppSettingsActivity;
import com.quarorix.android.activity.CopyrightStatementListActivity;
import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.MCamera;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.util.ImageDiskCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tabs (the count of what is unread on 我的, the Menu key), the publish button, and a post's copyright statement. */
public class HomeTest extends AppTest {
	private static final String FRIEND = "friend@quarorix.com";

	/** A friend's comment on the person's post: its count shows on 我的, and on the account tab it opens. */
	@Test
	public void newNoticeCountsOnTheAccountTab() throws Exception {
		Activity home = signIn();
		openWebSocket();
		servers.api().addAccount(FRIEND, PASSWORD);
		String post = call(EMAIL, "postNew", "blogdomain", BLOG, "type", "Text", "title", "Hello", "content", "<p>Mine</p>")
				.getAsJsonObject().getAsJsonObject("post").get("id").getAsString();
		call(FRIEND, "commentAdd", "commentjson", "{\"postId\":" + post + ",\"content\":\"真好看\"}");
		TextView badge = home.findViewById(R.id.dashboard_new_tip);
		waitFor("the count on 我的", () -> badge.isShown() && "1".contentEquals(badge.getText()));
		findText(home, "我的").performClick();
		waitFor("the count on the account tab", () -> findText(home.findViewById(R.id.notice_tip_layout), "1") != null);
	}

	/** On the account tab the Menu key opens its menu, whose 系统设置 opens the settings. */
	@Test
	public void menuKeyOnTheAccountTabLeadsToSettings() throws Exception {
		Activity home = signIn();
		findText(home, "我的").performClick();
		waitFor("the account tab", () -> home.findViewById(R.id.back_nav_button) != null && home.findViewById(R.id.back_nav_button).isShown());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tapInMenu("系统设置");
		assertEquals(AppSettingsActivity.class, nextScreen().getClass());
	}

	/** Signed in while the staff's home-picture campaign is on: the launch screen shows its picture, as the person's own. */
	@Test
	public void theHomePictureCampaignShowsAtLaunch() throws Exception {
		servers.api().setHomePicture(picture());
		deviceStorage();
		signIn();
		waitFor("the home picture fetched", () -> ImageDiskCache.getInstance(RuntimeEnvironment.getApplication()).touchCacheFile(picture(), 0, 0, false));
		assertNotNull(findText(open(HomeActivity.class), "Wallpaper from " + BLOG));
		servers.api().setHomePicture(null);
	}

	/**
	 * The publish button: a tap (after its tip, shown once) opens a photo post, which asks the camera
	 * for its photo; on a screen tall enough, a long press offers text and video, and video opens a
	 * video post.
	 */
	@Test
	@Config(qualifiers = "w360dp-h720dp")
	public void publishButtonOpensPhotoTextAndVideoPosts() throws Exception {
		Activity home = signIn();
		View publish = home.findViewById(R.id.tab_item3);
		publish.performClick();
		findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "点这里发布").performClick();
		publish.performClick();
		Activity photo = nextScreen();
		assertEquals(PostActivity.class, photo.getClass());
		assertEquals(2, photo.getIntent().getIntExtra("type", 0));
		assertTrue(photo.findViewById(R.id.CaptionEditText).isShown());
		assertEquals(MCamera.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		publish.performLongClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor("the publish menu", () -> menu.findViewById(R.id.video_post_icon).getWidth() > 0);
		assertNotNull(findText(menu, "文字"));
		assertNotNull(findText(menu, "视频"));
		tap(menu.findViewById(R.id.video_post_icon));
		Activity video = nextScreen();
		assertEquals(PostActivity.class, video.getClass());
		assertEquals(4, video.getIntent().getIntExtra("type", 0));
	}

	/** The copyright statement chosen in the post's settings goes to the server with the post. */
	@Test
	public void copyrightStatementIsSentWithThePost() throws Exception {
		Activity editor = openTextEditor(signIn());
		((EditText) editor.findViewById(R.id.content)).setText("Shared alike");
		tap(findText(editor, "发布设置"));
		editor.findViewById(R.id.copyStateLayout).performClick();
		Activity copyright = nextScreen();
		assertEquals(CopyrightStatementListActivity.class, copyright.getClass());
		copyright.findViewById(R.id.sig_share).performClick();
		returnResult(copyright, editor);
		tap(editor.findViewById(R.id.edit_post_options_view).findViewById(R.id.back_icon));
		tap(findText(editor, "发 布"));
		waitFor("the post on the server", () -> post("Shared alike") != null);
		assertEquals(CopyrightStatementListActivity.OPTION_SHARE, post("Shared alike").get("cctype").getAsInt());
	}

	/** The post of the person's blog with this text, as the server holds it, or null. */
	private static JsonObject post(String text) throws Exception {
		for (JsonElement p : call(EMAIL, "publicPosts", "blogdomain", BLOG).getAsJsonObject().getAsJsonArray("posts")) {
			JsonObject post = p.getAsJsonObject().getAsJsonObject("post");
			if (post.get("content").getAsString().contains(text)) {
				return post;
			}
		}
		return null;
	}
}
