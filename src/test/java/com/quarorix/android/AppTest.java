package com.quarorix.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Servers;

/**
 * Base of the job tests: the servers of stubs/server on free loopback ports, with one account,
 * and the steps a person takes on the app's screens (open a screen, wait for the app's threads
 * and main looper, find a view by its text, go to the screen the app opens next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String EMAIL = "user@quarorix.com";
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

	/** Opens a screen as the app would, through create, start, resume and window focus. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Runs the main looper and lets the app's threads work until the condition holds (10 s at most). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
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
}
