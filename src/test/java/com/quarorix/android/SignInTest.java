package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.netease.urs.request.ApiRequest;
import com.quarorix.android.activity.AppSettingsActivity;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.entity.VisitorInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in with the mail account, a wrong password, and signing out. */
public class SignInTest extends AppTest {

	/** The screen the app opens on its next start (its memory of the account gone, as in a new process). */
	private static Activity restart() throws Exception {
		VisitorInfo.destroy();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		open(SplashActivity.class);
		nextScreen(); // the loading screen, which decides
		return nextScreen();
	}

	/** The status the blog API answers to usercounts.api with this token. */
	private static int statusWith(String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(servers.properties().get("quarorix.apiBaseUrl") + "usercounts.api").openConnection();
		c.setRequestProperty("URSMobToken", token);
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("meta").getInt("status");
		}
	}

	@Test
	public void signsInToTheHomeTabsAndKeepsTheAccount() throws Exception {
		assertEquals(TabHomeActivity.class, signIn().getClass());
		assertEquals(EMAIL, VisitorInfo.getEmail());
		assertEquals(200, statusWith(VisitorInfo.getXauthToken()));
		// the next start reads the stored account back and opens home without asking again
		assertEquals(TabHomeActivity.class, restart().getClass());
		assertEquals(EMAIL, VisitorInfo.getEmail());
	}

	/** An address with a plus, as a mail alias has, signs in as it is typed. */
	@Test
	public void anAliasAddressSignsIn() throws Exception {
		servers.api().addAccount("reader+news@quarorix.com", PASSWORD);
		typeSignIn("reader+news@quarorix.com", PASSWORD);
		waitFor("the account signed in", () -> "reader+news@quarorix.com".equals(VisitorInfo.getEmail()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Dialog dialog = typeSignIn(EMAIL, "not" + PASSWORD);
		waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
		TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("用户名或密码错误", message.getText().toString());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void signOutEndsTheSession() throws Exception {
		// nothing listens at the cleartext base: the account's calls go to the https one
		String cleartext = ApiRequest.httpBaseUrl;
		ApiRequest.httpBaseUrl = "http://127.0.0.1:1";
		try {
			signIn();
			String token = VisitorInfo.getXauthToken();
			AppSettingsActivity settings = open(AppSettingsActivity.class);
			findText(settings, "退出登录").performClick();
			waitFor("the server to drop the session", () -> statusWith(token) != 200);
			assertEquals(LoginQuarorixActivity.class, restart().getClass());
		} finally {
			ApiRequest.httpBaseUrl = cleartext;
		}
	}
}
