package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.pushservice.core.IMessageService;
import com.quarorix.android.activity.AboutQuarorixActivity;
import com.quarorix.android.activity.SelectionActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.service.DownloadService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings jobs: the update the app offers at start, the blog settings' domain change, the
 * about screen's upgrade; the pushes (a new issue, a sticker activity, the followed blogs' new
 * posts), each with its notification, and none of the first and last while its setting is off.
 */
public class SettingsTest extends AppTest {
	private static final String APK = "http://127.0.0.1/quarorix-9.1.apk";

	@Test
	public void offersAnUpdateAtStart() throws Exception {
		servers.api().publishVersion("9.1", APK, "新的相机");
		signIn();
		waitFor("the update offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 9.1") != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertNotNull(findText(offer.getWindow().getDecorView(), "新的相机"));
		((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!DownloadService.class.getName().equals(download.getComponent() == null ? null : download.getComponent().getClassName())) {
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(APK, download.getStringExtra("url"));
	}

	@Test
	public void changesTheBlogsDomain() throws Exception {
		Activity home = signIn();
		home.findViewById(R.id.tab_item2).performClick();
		// the icon on the account tab (the feed's rows hold hidden ones under the same id)
		Callable<View> icon = () -> home.findViewById(R.id.popup_nav_bar) == null ? null
				: ((View) home.findViewById(R.id.popup_nav_bar).getParent()).findViewById(R.id.blog_follow);
		waitFor("my blog's settings icon", () -> icon.call() != null && icon.call().getVisibility() == View.VISIBLE);
		tap(icon.call());
		Activity settings = nextScreen();
		((EditText) settings.findViewById(R.id.blog_blog_domain)).setText("reader-new");
		settings.onBackPressed();
		returnResult(settings, home);

		waitFor("the blog reloaded at its new domain", () -> findText(home, "reader-new.quarorix.com") != null);
		assertFalse(toasted("该博客不存在"));
	}

	@Test
	public void aboutOffersTheUpgrade() throws Exception {
		servers.api().publishVersion("9.1", APK, "新的相机");
		Activity settings = MediaTest.openSettings(signIn());
		waitFor("the new version found", () -> settings.findViewById(R.id.img_newversion).getVisibility() == View.VISIBLE);
		tap(settings.findViewById(R.id.layout_appsettings_about));
		Activity about = nextScreen();
		assertEquals(AboutQuarorixActivity.class, about.getClass());
		tap(findText(about, "升级新版本（9.1）"));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(APK, browser.getDataString());
	}

	// ---- pushes ----

	/** A new issue is pushed to those who keep 精选推送 on and opens as 第N期专题; once it is off, none comes. */
	@Test
	public void aNewIssueIsPushedWhileSelectionPushIsOn() throws Exception {
		Activity home = pushedTo();
		long post = TagsTest.post("秋天的第一杯茶", "茶");
		long issue = servers.api().addSelection(0, "秋日专题", "秋天里的好文", ExploreTest.picture(), null);
		servers.api().addSelectionPost(issue, post, "编辑说：值得一读");
		waitFor("the issue's notification", () -> notification("秋日专题") != null);
		assertEquals("秋天里的好文", notification("秋日专题").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Activity selection = opened(notification("秋日专题"), SelectionActivity.class);
		assertEquals("第1期专题（秋日专题）", selection.getIntent().getStringExtra("seq"));
		waitFor("the issue's post", () -> findText(selection, "编辑说：值得一读") != null);

		turnOff(MediaTest.openSettings(home), R.id.layout_appsettings_selection_push, R.id.selectionPushCheck, "selectionPush");
		servers.api().addSelection(0, "冬日专题", "", ExploreTest.picture(), null);
		stickerPushed();
		assertNull(notification("冬日专题"));
	}

	/** A new sticker activity is pushed to all and opens its tag's page. */
	@Test
	public void aStickerActivityIsPushed() throws Exception {
		pushedTo();
		Activity tagPage = opened(stickerPushed(), TagDetailHomeActivity.class);
		assertEquals("夏日贴纸", tagPage.getIntent().getStringExtra("tagName"));
		waitFor("the tag's page", () -> findText(tagPage, "订阅") != null);
	}

	/** The count of the followed blogs' new posts is pushed while 今日更新推送 is on and opens the feed; once it is off, none comes. */
	@Test
	public void followedBlogsNewPostsArePushedWhileTodayUpdatePushIsOn() throws Exception {
		Activity home = pushedTo();
		call(EMAIL, "follow", "blogdomain", "friend");
		TagsTest.post("清晨的湖", "湖");
		TagsTest.post("午后的湖", "湖");
		servers.api().pushFollowUpdates();
		waitFor("the count's notification", () -> notification("你关注的博客有2篇新文章") != null);
		Activity feed = opened(notification("你关注的博客有2篇新文章"), TabHomeActivity.class);
		waitFor("the new posts in the feed", () -> findText(feed, "午后的湖") != null);

		turnOff(MediaTest.openSettings(home), R.id.layout_appsettings_today_update_push, R.id.todayUpdatePushCheck, "todayUpdatePush");
		TagsTest.post("傍晚的湖", "湖");
		servers.api().pushFollowUpdates();
		stickerPushed();
		assertNull(notification("你关注的博客有1篇新文章"));
		call(EMAIL, "follow", "blogdomain", "friend", "followtype", "unfollow");
	}

	/**
	 * Signed in and launched, with the push service running until it has registered the app and
	 * bound the person, and the friend's account (TagsTest.post) added; the home tabs.
	 */
	private static Activity pushedTo() throws Exception {
		servers.api().addAccount(TagsTest.FRIEND, PASSWORD);
		Activity home = signIn();
		open(SplashActivity.class);
		IMessageService push = runPushService();
		waitFor("the push service bound to the person", () -> forwardStarts() && push.isRegistered("quarorix.com")
				&& ShadowLog.getLogsForTag("PushMessageService_V2").stream().anyMatch(l -> l.msg.startsWith("topic : quarorix.com/bindack")));
		return home;
	}

	/** The staff put up a sticker activity; its notification, once it has come (what was pushed before it has come too). */
	private static Notification stickerPushed() throws Exception {
		servers.api().addWatermark("夏日贴纸", "夏日", "<p>贴上夏天</p>", 100, "我的夏天");
		waitFor("the sticker activity's notification", () -> notification("新贴纸：夏日") != null);
		return notification("新贴纸：夏日");
	}

	/** The notification the app shows with this title or text, or null. */
	private static Notification notification(String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return n;
			}
		}
		return null;
	}

	/** A tap on the notification: the screen it opens, of this type. */
	private static Activity opened(Notification n, Class<? extends Activity> type) throws Exception {
		n.contentIntent.send();
		Activity screen = nextScreen();
		assertEquals(type, screen.getClass());
		return screen;
	}

	/** Turns a push setting off on the settings screen (its row, its check box), as the server then holds it. */
	private static void turnOff(Activity settings, int row, int check, String setting) throws Exception {
		CheckBox box = settings.findViewById(check);
		waitFor("the setting the server holds", () -> box.isShown() && box.isChecked());
		tap(settings.findViewById(row));
		waitFor(setting + " off on the server", () -> forwardStarts() && call(EMAIL, "miscInfo").getAsJsonObject().get(setting).getAsInt() == 0);
	}
}
