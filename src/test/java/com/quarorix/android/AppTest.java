package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pushservice.core.IMessageService;
import com.netease.pushservice.core.PushMessageService_V2;
import com.nineoldandroids.animation.ValueAnimator;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.YoudaoActivity;
import com.quarorix.android.service.websocket.WebSocketService;
import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.service.PostThread;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.Servers;

/**
 * Base of the job tests: the servers of stubs/server on free loopback ports, with one account,
 * and the steps a person takes on the app's screens (open a screen, wait for the app's threads
 * and main looper, find a view by its text, go to the screen the app opens next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String EMAIL = "reader@quarorix.com";
	/** The account's blog, named after its email. */
	public static final String BLOG = EMAIL.split("@")[0];
	public static final String PASSWORD = "quarorix";

	protected static Servers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = Servers.start(0, 0, 0, EMAIL + ":" + PASSWORD);
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/**
	 * A new post's thread goes on for a second after the server holds the post (it keeps the
	 * queue's record so long), then tells the feed; each test waits for that word, which would
	 * otherwise reach the next test's feed and put the post on its top. A post thread still
	 * sending has told nothing yet; once done it ends or, after a success, loops on its Looper.
	 */
	@After
	public void postsToldToTheFeed() throws Exception {
		waitFor("the new posts told to the feed", () -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof PostThread && Arrays.stream(thread.getStackTrace())
						.noneMatch(f -> f.getClassName().equals(Looper.class.getName()) && f.getMethodName().startsWith("loop"))) {
					return false;
				}
			}
			List<Intent> sent = List.copyOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
			return sent.stream().filter(i -> i.hasExtra("eventId")).count()
					== sent.stream().filter(i -> "new".equals(i.getStringExtra("optType")) && i.getBooleanExtra("isSucess", false)).count();
		});
	}

	/** Opens a screen as the app would, through create, start, resume and window focus. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Runs the main looper and lets the app's threads work until the condition holds (30 s at most). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** The next screen the app starts, opened with the intent the app gave it. */
	protected static Activity nextScreen() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("a screen to open", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
	}

	/** The first visible view under root whose text is this text, or null. */
	protected static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static TextView findText(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Signs EMAIL in as a person does: the sign-in screen, its mail button, the dialog's username and
	 * password, its login button; then, as the account is new on this device, the guide the app
	 * shows once (to its last page, the download left unticked, start). Returns the screen the app
	 * opens then: the home tabs.
	 */
	protected static Activity signIn() throws Exception {
		typeSignIn(EMAIL, PASSWORD);
		Activity guide = nextScreen();
		if (!(guide instanceof YoudaoActivity)) {
			return guide;
		}
		ViewPager pages = guide.findViewById(R.id.viewpage_youdao);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		waitFor("the guide's last page", () -> findText(guide, "开始使用") != null);
		CheckBox download = guide.findViewById(R.id.check_youdao);
		if (download.isChecked()) {
			download.performClick();
		}
		findText(guide, "开始使用").performClick();
		return nextScreen();
	}

	/** On the sign-in screen: the mail button, then these in the dialog and its login button; returns the dialog. */
	protected static Dialog typeSignIn(String email, String password) throws Exception {
		LoginQuarorixActivity login = open(LoginQuarorixActivity.class);
		findText(login, "邮箱登录").performClick();
		waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextUName)).setText(email);
		((EditText) dialog.findViewById(R.id.editTextPwd)).setText(password);
		dialog.findViewById(R.id.buttonLogin).performClick();
		return dialog;
	}


	// ---- a person's steps ----

	/** A finger down and up inside the view (a click only if the view takes one), and what it posts runs. */
	protected static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item with this text in the menu that pops up (the app's ActionDialog). */
	protected static void tapInMenu(String text) throws Exception {
		waitFor("a menu with " + text, () -> {
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View item = menu == null || !menu.isShowing() ? null : findText(menu.getContentView(), text);
			return item != null && item.getWidth() > 0;
		});
		tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
	}

	/** A long press on the home tabs' publish button, then the text entry of the menu it opens. */
	protected static Activity openTextEditor(Activity home) throws Exception {
		return textEditor(home.findViewById(R.id.tab_item3));
	}

	/** A long press on this publish button, then the text entry of the menu it opens: the editor. */
	protected static Activity textEditor(View publish) throws Exception {
		publish.performLongClick();
		View textEntry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.text_post_icon);
		waitFor("the publish menu", () -> textEntry.getWidth() > 0);
		tap(textEntry);
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	/** The list row that holds this view. */
	protected static View row(View view) {
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Whether the app showed this message (its toasts carry their own view). */
	protected static boolean toasted(String message) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && findText(toast.getView(), message) != null) {
				return true;
			}
		}
		return false;
	}

	/** Hands the result the finished screen set to the screen that started it, as the system does. */
	protected static void returnResult(Activity finished, Activity starter) {
		ShadowActivity from = shadowOf(finished), to = shadowOf(starter);
		to.receiveResult(to.getNextStartedActivityForResult().intent, from.getResultCode(), from.getResultIntent());
	}

	/** The device's storage is there, with 400 MB free (Robolectric starts with none). */
	static void deviceStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(BucketIds.DIRECTORY, 100000, 100000, 100000);
	}

	/** A picture the server holds, as the staff's curated items name theirs. */
	static String picture() {
		return System.getProperty("urs.httpBaseUrl") + "/photo/avatar.png";
	}

	/** The user's blog as others read it (publicPosts.api). */
	protected static String blogPosts() throws Exception {
		try (InputStream in = new URL(System.getProperty("quarorix.apiBaseUrl") + "publicPosts.api?blogdomain=" + BLOG).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- Android's part for the app's services ----

	private static ServiceController<PushMessageService_V2> pushService;
	private static int startId;
	/** Whether the app asked the push service to reconnect. */
	protected static boolean reconnected;

	/**
	 * Plays Android's part for the push service the app started: creates it, lists it as running,
	 * binds the app to it; returns its binder.
	 */
	protected static IMessageService runPushService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		while (!PushMessageService_V2.getIntent().getAction().equals(start.getAction())) {
			start = shadowOf(app).getNextStartedService();
		}
		pushService = Robolectric.buildService(PushMessageService_V2.class, start);
		ComponentName name = new ComponentName(app, PushMessageService_V2.class);
		IBinder binder = pushService.get().onBind(start);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				PushMessageService_V2.getIntent().setPackage(app.getPackageName()), name, binder);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = name;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		pushService.create().startCommand(0, startId = 1);
		return IMessageService.Stub.asInterface(binder);
	}

	/** Hands the push service every start the app asked of it since (Android's part); true. */
	protected static boolean forwardStarts() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (PushMessageService_V2.getIntent().getAction().equals(i.getAction())) {
				reconnected |= i.hasExtra("pomelo_reconnect_message");
				pushService.withIntent(i).startCommand(0, ++startId);
			}
		}
		return true;
	}

	private static WebSocketService webSocket;

	/** Plays Android's part for the websocket service the app started, till its socket is open. */
	protected static void openWebSocket() throws Exception {
		webSocket = startedService(WebSocketService.class);
		waitFor("the websocket to open", () -> ShadowLog.getLogsForTag("SocketClient").stream().anyMatch(l -> l.msg.startsWith("open")));
	}

	/** The websocket a test opened ends with it, as the app's end ends it; its counts would reach the next test's screens. */
	/**
	 * Robolectric empties the main looper between tests, and with it the animation library's next
	 * frame; animations it still counts as running would then wait for that frame for ever, and
	 * hold back every animation that the next test starts.
	 */
	@After
	public void clearAnimations() {
		ValueAnimator.clearAllAnimations();
	}

	@After
	public void closeWebSocket() {
		if (webSocket != null) {
			webSocket.onDestroy();
			webSocket = null;
		}
	}

	/** Plays Android's part for a service the app started: creates it and hands it the start. */
	protected static <T extends Service> T startedService(Class<T> type) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** Calls the blog API as this account, as another client would; returns the answer's response. */
	protected static JsonElement call(String email, String api, String... params) throws Exception {
		JsonObject answer = JsonParser.parseString(httpPost(System.getProperty("quarorix.apiBaseUrl") + api + ".api", token(email), params))
				.getAsJsonObject();
		assertEquals(answer.toString(), 200, answer.getAsJsonObject("meta").get("status").getAsInt());
		return answer.get("response");
	}

	/** The id of this account's main blog, as the server answers it. */
	protected static String mainBlogId(String email) throws Exception {
		return call(email, "usercounts").getAsJsonObject().get("main_blog_id").getAsString();
	}

	/** A sign-in token of this account, as the account sign-in gives one to a client. */
	protected static String token(String email) throws Exception {
		return httpPost(System.getProperty("urs.httpBaseUrl") + "/services/userLoginForMob", null,
				"username", email, "password", md5(PASSWORD)).replaceAll("(?s).*token=([^&\\s]*).*", "$1");
	}

	private static String httpPost(String url, String token, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (token != null) {
			c.setRequestProperty("URSMobToken", token);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}
}
