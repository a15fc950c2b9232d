package com.quarorix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.CameraProfile;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pushservice.core.IMessageService;
import com.netease.pushservice.core.PushMessageService_V2;
import com.quarorix.android.activity.LocationActivity;
import com.quarorix.android.activity.MCamera;
import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.VideoCoverActivity;
import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.service.music.QuarorixMusicService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The media and settings jobs as a person does them: taking a photo and filtering it on the way to
 * the post screen, choosing a video's cover, picking a post's place, clearing the image cache and
 * switching topic push in the settings, playing a post's music, sharing a post to an app that is
 * not there; then the rules those jobs rest on. The device's camera, media player and media
 * retriever are Robolectric's shadows, given data by their own APIs; where they have none (the
 * camera's JPEG quality levels, the picture of the four-callback takePicture) the test hands the
 * app what the device would.
 */
public class MediaTest extends AppTest {
	static {
		// A Gallery's selection reaches its listener after layout, with the item's view, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** The device's storage is there, with 400 MB free (Robolectric starts with none). */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(BucketIds.DIRECTORY, 100000, 100000, 100000);
	}

	/** The device's location service has no fix unless a test gives one. */
	@After
	public void forgetLocation() {
		System.clearProperty("baidu.location");
	}

	// ---- the jobs ----

	@Test
	public void takesPhotoAndFiltersItForThePost() throws Exception {
		addCamera();
		Activity home = signIn();
		// The first press shows the publish tip, the next one the photo post, which opens the camera.
		home.findViewById(R.id.tab_item3).performClick();
		home.findViewById(R.id.tab_item3).performClick();
		assertEquals(PostActivity.class, nextScreen().getClass());
		MCamera camera = openCamera();
		camera.findViewById(R.id.camera_shutter_button).performClick();
		deliverPicture(camera);

		PhotoFilterActivity filter = (PhotoFilterActivity) nextScreen();
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(((Uri) filter.getIntent().getParcelableExtra("strPhotoPathUri")).getPath(), size);
		assertEquals("the camera's default 1:1 picture", size.outWidth, size.outHeight);

		ImageView preview = (ImageView) filter.findViewById(R.id.imgfilter);
		Bitmap taken = shown(preview);
		View mono = (View) findText(filter, "黑白").getParent();
		mono.performClick();
		waitFor("the black-and-white preview", () -> shown(preview) != taken);
		assertEquals(View.VISIBLE, mono.findViewById(R.id.imgfilterBorder).getVisibility());
		assertEquals(View.GONE, ((View) findText(filter, "原图").getParent()).findViewById(R.id.imgfilterBorder).getVisibility());

		filter.findViewById(R.id.filter_apply).performClick();
		PostActivity post = (PostActivity) nextScreen();
		ImageView photo = (ImageView) post.findViewById(R.id.post_left_pic);
		waitFor("the photo on the post screen", () -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void choosesAVideosCover() throws Exception {
		signIn();
		// The recorded video as the device's media retriever reads it: 10 s, red at its start and
		// blue at its end.
		String video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4").getPath();
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		for (long us : new long[] {1, 1000, 1249000, 2499000, 3749000, 4999000, 6249000, 7499000, 8749000}) {
			ShadowMediaMetadataRetriever.addFrame(video, us, frame(Color.RED));
		}
		ShadowMediaMetadataRetriever.addFrame(video, 10000000, frame(Color.BLUE));
		// The cover screen as the video's preview opens it for a new video post.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCoverActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("optType", "new");
		intent.putExtra("path", video);
		VideoCoverActivity cover = open(VideoCoverActivity.class, intent);
		ImageView preview = cover.findViewById(R.id.video_cover_preview);
		waitFor("the first frame", () -> shown(preview) != null);

		SeekBar seek = cover.findViewById(R.id.video_cover_seekbar);
		drag(seek, seek.getWidth() * 2);
		ImageView chosen = cover.findViewById(R.id.video_cover_img_h);
		waitFor("the last frame as the cover", () -> shown(chosen) != null && shown(chosen).getPixel(0, 0) == Color.BLUE);
		tap(cover.findViewById(R.id.video_cover_next));
		Activity post = nextScreen();
		Bitmap saved = BitmapFactory.decodeFile(((Uri) post.getIntent().getParcelableExtra("strPhotoPathUri")).getPath());
		assertEquals("a square cover", saved.getWidth(), saved.getHeight());
		// JPEG keeps the blue within one step.
		assertEquals(Color.BLUE, saved.getPixel(1, 1) | 0xff);
		assertEquals(Color.BLUE, shown((ImageView) post.findViewById(R.id.post_left_pic)).getPixel(1, 1) | 0xff);
	}

	@Test
	public void picksThePostsLocation() throws Exception {
		// Where the device is, as its location service reports it, and the places the map knows there.
		System.setProperty("baidu.location", "30.2741,120.1551,Hangzhou");
		servers.map().addPlace("West Lake", "1 Lakeside Rd", "Hangzhou", "Xihu", "Lakeside Rd", 30.2741, 120.1551);
		servers.map().addPlace("Broken Bridge", "Beishan St", "Hangzhou", "Xihu", "Beishan St", 30.2760, 120.1550);
		Activity post = openTextEditor(signIn());
		tap(post.findViewById(R.id.post_location_text));
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LocationActivity location = open(LocationActivity.class, request);
		waitFor("the places around", () -> findText(location, "Broken Bridge") != null);
		assertNotNull(findText(location, "不显示位置"));
		assertNotNull(findText(location, "Hangzhou, Xihu, Lakeside Rd"));
		tap(row(findText(location, "Broken Bridge")));
		assertTrue(location.isFinishing());
		shadowOf(post).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertEquals("Broken Bridge", ((TextView) post.findViewById(R.id.post_location_text)).getText().toString());

		((EditText) post.findViewById(R.id.content)).setText("Evening by the lake");
		tap(findText(post, "发 布"));
		waitFor("the post and its place on the server", () -> blogPosts().contains("\"name\":\"Broken Bridge\""));
	}

	@Test
	public void settingsClearTheImageCacheAndSwitchTopicPush() throws Exception {
		Activity home = signIn();
		// The app registers with the push service when it starts signed in.
		open(SplashActivity.class);
		File cached = cacheFile("picture.cach", 3);
		Activity settings = openSettings(home);
		assertNotNull(findText(settings, "3 MB"));
		tap(settings.findViewById(R.id.layout_appsettings_manageCache));
		tapInMenu("清除缓存");
		waitFor("the cache cleared", () -> toasted("缓存清除成功"));
		assertNotNull(findText(settings, "0.0 MB"));
		assertFalse(cached.exists());

		CheckBox push = (CheckBox) settings.findViewById(R.id.selectionPushCheck);
		waitFor("the push setting the server holds", () -> push.getVisibility() == View.VISIBLE && push.isChecked());
		IMessageService pushService = runPushService();
		waitFor("the push service", () -> forwardStarts() && pushService.isRegistered("quarorix.com"));
		tap(settings.findViewById(R.id.layout_appsettings_selection_push));
		assertFalse(push.isChecked());
		waitFor("topic push off on the server", () -> forwardStarts() && call(EMAIL, "miscInfo").getAsJsonObject().get("selectionPush").getAsInt() == 0);
	}

	@Test
	public void playsAPostsMusicAndStopsIt() throws Exception {
		String song = musicPost();
		// The song as the device's media player finds it: 3 minutes, ready at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(180000, 0));
		Activity home = signIn();
		waitFor("the song in the feed", () -> findText(home, "Harbour") != null);
		tap(home.findViewById(R.id.play_image));
		QuarorixMusicService service = startedService(QuarorixMusicService.class);
		waitFor("the song playing", () -> song.equals(QuarorixMusicService.getCurrentSongUrl()));
		Notification playing = shadowOf(service).getLastForegroundNotification();
		assertEquals("点击关闭，来自LOFTER：Lin", shadowOf(playing).getContentText());
		waitFor("the pause button", () -> isImage(R.drawable.dashboard_audio_pause, home.findViewById(R.id.play_image)));

		playing.contentIntent.send();
		waitFor("the song stopped", () -> QuarorixMusicService.getCurrentSongUrl() == null);
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void sharingAPostToAnAppNotInstalled() throws Exception {
		otherPost("writer", "type", "Text", "title", "Harbour lights", "content", "<p>Boats at night</p>");
		call(EMAIL, "follow", "blogdomain", "writer");
		Activity home = signIn();
		waitFor("the post in the feed", () -> findText(home, "Harbour lights") != null);
		tap(home.findViewById(R.id.reblog));
		tapInMenu("微信好友");
		// The WeChat stand-in has no WeChat app to hand the share to.
		waitFor("the app saying the share failed", () -> toasted("分享失败"));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	// ---- the rules those jobs rest on ----

	@Test
	public void cameraRefusals() throws Exception {
		// A device whose camera the device policy disables: the camera screen says so.
		addCamera();
		signIn();
		DevicePolicyManager policy = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), "Admin");
		shadowOf(policy).setActiveAdmin(admin);
		policy.setCameraDisabled(admin, true);
		open(MCamera.class);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertNotNull(findText(popup.getContentView(), "未开启摄像权限"));
		policy.setCameraDisabled(admin, false);

		// Without storage the camera says where pictures cannot go.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		startCamera();
		waitFor("the no-storage message", () -> toasted("请插入SD卡"));
		// Storage with less than the camera's reserve left (10 MB): it says the space is short.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(BucketIds.DIRECTORY, 2500, 2500, 2500);
		startCamera();
		waitFor("the not-enough-space message", () -> toasted("SD卡空间不足"));
	}

	@Test
	public void defaultRatioSavesThePictureAsTaken() throws Exception {
		addCamera();
		signIn();
		MCamera camera = startCamera();
		// The person picks "默 认" in the ratio strip.
		Gallery ratios = (Gallery) camera.findViewById(R.id.gallery);
		ratios.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		camera.findViewById(R.id.camera_shutter_button).performClick();
		byte[] jpeg = deliverPicture(camera);
		Uri saved = nextScreen().getIntent().getParcelableExtra("strPhotoPathUri");
		assertArrayEquals(jpeg, Files.readAllBytes(new File(saved.getPath()).toPath()));
	}

	@Test
	public void missingPictureClosesTheFilter() throws Exception {
		signIn();
		// A picture gone before the filter screen could read it.
		File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_gone.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterActivity.class);
		intent.putExtra("strPhotoPathUri", Uri.fromFile(broken));
		PhotoFilterActivity filter = open(PhotoFilterActivity.class, intent);
		waitFor("the message", () -> toasted("图片读取失败"));
		assertTrue(filter.isFinishing());
	}

	@Test
	public void locationRules() throws Exception {
		servers.map().addPlace("The Bund", "Zhongshan East Rd", "Shanghai", "Huangpu", "Zhongshan East Rd", 31.2400, 121.4900);
		Activity post = openTextEditor(signIn());
		// No fix from the device's location service: the screen asks for location to be turned on.
		tap(post.findViewById(R.id.post_location_text));
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LocationActivity none = open(LocationActivity.class, request);
		waitFor("the request to turn location on", () -> findText(none, "请确保已在手机设置中开启定位，再重试") != null);

		// With a place chosen, the first row takes it off the post again.
		System.setProperty("baidu.location", "31.2400,121.4900,Shanghai");
		LocationActivity location = open(LocationActivity.class, request);
		waitFor("the places around", () -> findText(location, "The Bund") != null);
		tap(row(findText(location, "The Bund")));
		shadowOf(post).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		TextView place = post.findViewById(R.id.post_location_text);
		assertEquals("The Bund", place.getText().toString());
		tap(place);
		request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LocationActivity again = open(LocationActivity.class, request);
		waitFor("the places around", () -> findText(again, "不显示位置") != null);
		tap(row(findText(again, "不显示位置")));
		shadowOf(post).receiveResult(request, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals("", place.getText().toString());
		assertEquals("添加位置", place.getHint().toString());
	}

	@Test
	public void cacheStaysWithoutStorage() throws Exception {
		Activity home = signIn();
		File cached = cacheFile("picture.cach", 1);
		Activity settings = openSettings(home);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(settings.findViewById(R.id.layout_appsettings_manageCache));
		tapInMenu("清除缓存");
		waitFor("the failure", () -> toasted("缓存清除失败"));
		assertTrue(cached.exists());
	}

	@Test
	public void musicNeedsTheNetwork() throws Exception {
		musicPost();
		Activity home = signIn();
		waitFor("the song in the feed", () -> findText(home, "Harbour") != null);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		tap(home.findViewById(R.id.play_image));
		waitFor("the message", () -> toasted("网络异常"));
		for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			assertFalse(QuarorixMusicService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
		}
	}

	/** A photo posted with its camera's EXIF opens full size from the feed, shows the EXIF and is saved. */
	@Test
	public void viewsAPhotosExifAndSavesIt() throws Exception {
		Activity home = signIn();
		Activity editor = photoPostEditor(cameraPicture());
		((EditText) editor.findViewById(R.id.CaptionEditText)).setText("Evening light");
		tap(findText(editor, "发 布"));
		waitFor("the photo in the feed", () -> findText(home, "Evening light") != null
				&& shown((ImageView) row(findText(home, "Evening light")).findViewById(R.id.image)) != null);
		tap(row(findText(home, "Evening light")).findViewById(R.id.image));

		Activity viewer = nextScreen();
		ImageView photo = viewer.findViewById(R.id.photo_view_item_image);
		waitFor("the photo at full size", () -> !viewer.findViewById(R.id.photo_view_loading).isShown() && shown(photo) != null
				&& shown(photo).getWidth() == 1000);
		waitFor("the EXIF button", () -> viewer.findViewById(R.id.exif_nav_button).isShown());
		tap(viewer.findViewById(R.id.exif_nav_button));
		for (String value : new String[] {"Canon", "EOS 5D", "50mm", "f/2.8", "1/125s", "ISO 200", "-0.3EV"}) {
			assertNotNull(value, findText(viewer, value));
		}
		photo.performLongClick();
		tapInMenu("保存");
		waitFor("the photo saved", () -> toasted("图片已保存"));
	}

	// ---- helpers ----

	/**
	 * The device's back camera, by Robolectric's ShadowCamera, and its JPEG quality levels
	 * (CameraProfile reads them from native code, which Robolectric has no shadow for).
	 */
	static void addCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		ReflectionHelpers.<HashMap<Integer, int[]>>getStaticField(CameraProfile.class, "sCache").put(0, new int[] {60, 80, 95});
	}

	/** Opens the camera screen as a photo post does. */
	static MCamera startCamera() {
		Intent post = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
		post.putExtra("type", 2);
		post.putExtra("optType", "new");
		open(PostActivity.class, post);
		return openCamera();
	}

	/**
	 * Opens the camera screen with the intent the app started it with. Robolectric's SurfaceView
	 * holder has no Surface, so the screen never hears its surface change; it readies its views
	 * when it resumes with the camera closed, as after the person leaves it and comes back.
	 */
	static MCamera openCamera() {
		ActivityController<MCamera> screen = Robolectric.buildActivity(MCamera.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		screen.setup().pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get();
	}

	/** What the camera hands the app after the shutter: a 1280x960 JPEG. */
	static byte[] deliverPicture(MCamera screen) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Robolectric's ShadowCamera answers only the three-callback takePicture; the app calls the
		// four-callback form, whose JPEG callback the device calls once the picture is encoded.
		Camera camera = ReflectionHelpers.getField(screen, "camera");
		ReflectionHelpers.<Camera.PictureCallback>getField(camera, "mJpegCallback").onPictureTaken(jpeg.toByteArray(), camera);
		return jpeg.toByteArray();
	}

	static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** Whether the app showed this message (its toasts carry their own view). */
	static boolean toasted(String message) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && findText(toast.getView(), message) != null) {
				return true;
			}
		}
		return false;
	}

	/** A file of this many MB in the app's image cache, as its image loader leaves them (signing in empties it). */
	static File cacheFile(String name, int megabytes) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "netease/quarorix/cache");
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), new byte[megabytes * 1024 * 1024]);
		return file;
	}

	/** The account tab, its menu, 系统设置. */
	static Activity openSettings(Activity home) throws Exception {
		home.findViewById(R.id.tab_item2).performClick();
		waitFor("the account page's menu", () -> home.findViewById(R.id.back_nav_button) != null
				&& home.findViewById(R.id.back_nav_button).getVisibility() == View.VISIBLE);
		tap(home.findViewById(R.id.back_nav_button));
		tapInMenu("系统设置");
		Activity settings = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** A finger down and up inside the view (a click only if the view takes one), and what it posts runs. */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item with this text in the menu that pops up (the app's ActionDialog). */
	static void tapInMenu(String text) throws Exception {
		waitFor("a menu with " + text, () -> {
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View item = menu == null || !menu.isShowing() ? null : findText(menu.getContentView(), text);
			return item != null && item.getWidth() > 0;
		});
		tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
	}

	private static ServiceController<PushMessageService_V2> pushService;
	private static int startId;

	/**
	 * Plays Android's part for the push service the app started: creates it, lists it as running,
	 * binds the app to it; returns its binder.
	 */
	static IMessageService runPushService() throws Exception {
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
	static boolean forwardStarts() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (PushMessageService_V2.getIntent().getAction().equals(i.getAction())) {
				pushService.withIntent(i).startCommand(0, ++startId);
			}
		}
		return true;
	}

	/** Plays Android's part for a service the app started: creates it and hands it the start. */
	static <T extends Service> T startedService(Class<T> type) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** A song posted by a blog the user follows; returns the song's address. */
	static String musicPost() throws Exception {
		String song = System.getProperty("quarorix.apiBaseUrl") + "music/harbour.mp3";
		otherPost("singer", "type", "Music", "content", "<p>For the evening</p>", "embed",
				"{\"type\":\"diy\",\"listenUrl\":\"" + song + "\",\"song_name\":\"Harbour\",\"artist_name\":\"Lin\"}");
		call(EMAIL, "follow", "blogdomain", "singer");
		return song;
	}

	/** A 16:9 video frame of one colour. */
	static Bitmap frame(int color) {
		Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		return frame;
	}

	/** A finger down in the view and moved by dx, then up. */
	static void drag(View view, int dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5 + dx / 2, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A long press on the publish button, then the text entry of the menu it opens. */
	static Activity openTextEditor(Activity home) throws Exception {
		home.findViewById(R.id.tab_item3).performLongClick();
		View textEntry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.text_post_icon);
		waitFor("the publish menu", () -> textEntry.getWidth() > 0);
		tap(textEntry);
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	/** The list row that holds this view. */
	static View row(View view) {
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The user's blog as others read it. */
	static String blogPosts() throws Exception {
		try (InputStream in = new URL(System.getProperty("quarorix.apiBaseUrl") + "publicPosts.api?blogdomain=" + BLOG).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A post of a new account of this name, published through the blog API as its own client would. */
	static void otherPost(String name, String... params) throws Exception {
		servers.api().addAccount(name + "@quarorix.com", PASSWORD);
		String[] all = new String[params.length + 2];
		all[0] = "blogdomain";
		all[1] = name;
		System.arraycopy(params, 0, all, 2, params.length);
		call(name + "@quarorix.com", "postNew", all);
	}

	static boolean isImage(int drawable, View image) {
		Drawable shown = ((ImageView) image).getDrawable();
		return shown != null && shadowOf(shown).getCreatedFromResId() == drawable;
	}

	/**
	 * The post editor of a photo post of this picture: the gallery hands the picked file to the
	 * filter screen with the extras of the publish button, and the filter is applied as it is.
	 */
	static Activity photoPostEditor(File picture) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("optType", "new");
		intent.putExtra("selIndex", 0);
		intent.putExtra("blogName", BLOG);
		intent.putExtra("fromCamera", true);
		intent.putExtra("strPhotoPathUri", Uri.fromFile(picture));
		intent.putExtra("imageType", CaptureSource.Album);
		Activity filter = open(PhotoFilterActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		tap(filter.findViewById(R.id.filter_apply));
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	/**
	 * A 1000x750 picture as a camera leaves it, with its EXIF (by the device's ExifInterface): big
	 * enough that the app sends its first 65 KB, the EXIF, with the photo it uploads.
	 */
	static File cameraPicture() throws Exception {
		int[] noise = new Random(7).ints(1000 * 750).toArray();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(noise, 1000, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_MAKE, "Canon");
		exif.setAttribute(ExifInterface.TAG_MODEL, "EOS 5D");
		exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "50/1");
		exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.8");
		exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.008");
		exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "200");
		exif.setAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, "-1/3");
		exif.saveAttributes();
		return file;
	}
}
