package com.quarorix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.db.HtmlBlogPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LaunchTest extends AppTest {
	/** The launcher's splash leads a signed-out person through home to the sign-in screen. */
	@Test
	public void launcherLeadsToSignIn() throws Exception {
		open(SplashActivity.class);
		assertTrue(nextScreen() instanceof HomeActivity);
		LoginQuarorixActivity signIn = (LoginQuarorixActivity) nextScreen();
		assertNotNull(findText(signIn, "邮箱登录"));
	}

	/** A wallpaper the staff added is fetched ahead by the splash on Wi-Fi, and the launch screen shows it with its name. */
	@Test
	public void aWallpaperShowsAtLaunch() throws Exception {
		servers.api().addWallpaper(picture(), "林间的光");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		deviceStorage();
		signIn();
		open(SplashActivity.class);
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(RuntimeEnvironment.getApplication());
		waitFor("the wallpapers fetched", () -> prefs.getStringOrDefault("loadbgresponse1", "").contains("林间的光"));
		assertNotNull(findText(open(HomeActivity.class), "Wallpaper from 林间的光"));
	}
}
