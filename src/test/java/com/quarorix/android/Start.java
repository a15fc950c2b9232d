/*
 * Starts the servers once for the whole class with the test account, launches the splash screen
 * under Robolectric, then follows the app from screen to screen. Each screen's visible texts are
 * printed, and next polls for the activity the current one started, building it the same way. The
 * walk covers at most six screens and stops early when no screen is started within the wait.
 */
package com.quarorix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarorix.android.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Servers;

/**
 * The start: the servers of stubs/server on loopback, then the launcher activity under
 * Robolectric; each screen the app opens by its own code is printed with its visible texts.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static Servers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// The account is passed as the email and password joined by a colon; the field is static,
		// so stopServers stops this same instance.
		servers = Servers.start(AppTest.EMAIL + ":" + AppTest.PASSWORD);
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
		// Stops after six screens or when next returns null, so screens that keep opening one
		// another cannot run forever.
		for (int screens = 0; activity != null && screens < 6; screens++) {
			print(activity);
			activity = next(activity);
		}
	}

	/** Lets the main looper and the app's threads run until the app starts its next screen. */
	static Activity next(Activity activity) throws InterruptedException {
		// Up to 50 rounds of 200 ms looper time plus 50 ms real sleep: about 10 s of looper time
		// and 2.5 s of wall time before giving up with null.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
			Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			// Intents without a component are passed over and polling goes on.
			if (intent != null && intent.getComponent() != null) {
				try {
					Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
				} catch (ClassNotFoundException e) {
					System.out.println("(no such screen: " + intent.getComponent().getClassName() + ")");
					return null;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + texts);
	}

	static void collect(View view, StringBuilder texts) {
		// A hidden view's whole subtree is skipped, even children marked VISIBLE themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
