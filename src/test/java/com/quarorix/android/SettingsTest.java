package com.quarorix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quarorix.android.activity.AboutQuarorixActivity;
import com.quarorix.android.service.DownloadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings jobs: the update the app offers at start, the blog settings' domain change, the
 * about screen's upgrade.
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
		waitFor("my blog's settings icon", () -> home.findViewById(R.id.blog_follow) != null
				&& home.findViewById(R.id.blog_follow).getVisibility() == View.VISIBLE);
		tap(home.findViewById(R.id.blog_follow));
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
}
