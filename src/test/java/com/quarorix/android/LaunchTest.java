package com.quarorix.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarorix.android.activity.HomeActivity;
import com.quarorix.android.activity.LoginQuarorixActivity;
import com.quarorix.android.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {
	/** The launcher's splash leads a signed-out person through home to the sign-in screen. */
	@Test
	public void launcherLeadsToSignIn() throws Exception {
		open(SplashActivity.class);
		assertTrue(nextScreen() instanceof HomeActivity);
		LoginQuarorixActivity signIn = (LoginQuarorixActivity) nextScreen();
		assertNotNull(findText(signIn, "邮箱登录"));
	}
}
