package com.quarorix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.CameraProfile;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.provider.MediaStore;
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

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.netease.pushservice.core.IMessageService;
import com.quarorix.android.activity.CamcorderActivity;
import com.quarorix.android.activity.LocationActivity;
import com.quarorix.android.activity.MCamera;
import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.activity.SplashActivity;
import com.quarorix.android.activity.VideoCoverActivity;
import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.service.music.QuarorixMusicService;
import com.quarorix.android.widget.slideview.ImageViewTouch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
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
 * not there, opening the camcorder, picking a photo from the gallery, trimming a gallery video on
 * the way to the post screen; then the rules those jobs rest on. The device's camera, camcorder,
 * media player and media retriever are Robolectric's shadows, given data by their own APIs; where
 * they have none (the camera's JPEG quality levels, the picture of the four-callback takePicture,
 * the media store) the test hands the app what the device would.
 */
public class MediaTest extends AppTest {
	static {
		// A Gallery's selection reaches its listener after layout, with the item's view, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** A phone tall enough for the publish menu's video entry (the default screen is not). */
	static final String PHONE = "w360dp-h640dp";

	@Before
	public void mountStorage() {
		deviceStorage();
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
		assertTrue(shadowOf(playing).getContentText().toString().endsWith("：Lin"));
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

	@Test
	@Config(qualifiers = PHONE)
	public void opensTheCamcorder() throws Exception {
		addCamera();
		ActivityController<CamcorderActivity> camcorder = openCamcorder(signIn());
		assertTrue(previewing(camcorder.get()));
		assertNull("nothing recording", ReflectionHelpers.getField(recorder(camcorder.get()), "mediaRecorder"));
		assertTrue(camcorder.get().findViewById(R.id.fragment_camera_shutter_button).isEnabled());
		// Back from another screen, the preview runs again.
		camcorder.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(previewing(camcorder.get()));
	}

	@Test
	public void picksAPhotoFromTheGallery() throws Exception {
		addCamera();
		DeviceMedia media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		// Four pictures in an album, in the order it lists them (the newest first): the fourth is 40x30.
		for (int i = 1; i <= 4; i++) {
			media.add(false, i, picture("picture" + i + ".jpg", 10 * i, 30), null);
		}
		signIn();
		tap(startCamera().findViewById(R.id.camera_gallery_button));

		PhotoFilterActivity filter = (PhotoFilterActivity) nextScreen(galleryCell(nextScreen(), 1, 0));
		ImageView preview = filter.findViewById(R.id.imgfilter);
		waitFor("the picture", () -> shown(preview) != null);
		assertEquals(40, shown(preview).getWidth());
		assertEquals(30, shown(preview).getHeight());
	}

	@Test
	@Config(qualifiers = PHONE)
	public void trimsAGalleryVideoForThePost() throws Exception {
		addCamera();
		DeviceMedia media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		// Four 10 s videos in an album.
		for (int i = 1; i <= 4; i++) {
			media.add(true, i, video("video" + i + ".mp4", 10), "10000");
		}
		ActivityController<CamcorderActivity> camcorder = openCamcorder(signIn());
		tap(camcorder.get().findViewById(R.id.fragment_camcorder_gallery_button));

		// The trim screen keeps the first 8 s (its longest part); next cuts them out for the cover.
		Activity trim = nextScreen(galleryCell(nextScreen(), 1, 0));
		assertTrue(trim.getIntent().getStringExtra("path").endsWith("video4.mp4"));
		tap(trim.findViewById(R.id.video_edit_next));
		Intent[] next = new Intent[1];
		waitFor("the cover screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		String trimmed = next[0].getStringExtra("path");
		try (IsoFile file = new IsoFile(trimmed)) {
			MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
			assertEquals(8.0, (double) header.getDuration() / header.getTimescale(), 0.01);
		}
		ShadowMediaMetadataRetriever.addMetadata(trimmed, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
		VideoCoverActivity cover = open(VideoCoverActivity.class, next[0]);
		tap(cover.findViewById(R.id.video_cover_next));
		Activity post = nextScreen();
		assertEquals(Uri.fromFile(new File(trimmed)), post.getIntent().getParcelableExtra("strVideoPathUri"));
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

	@Test
	public void reblogsAMusicPostIntoMyBlog() throws Exception {
		String song = musicPost();
		Activity home = signIn();
		waitFor("the song in the feed", () -> findText(home, "Harbour") != null);
		tap(home.findViewById(R.id.reblog));
		tapInMenu("转载到 " + BLOG);
		Activity editor = nextScreen();
		waitFor("the reblog button", () -> findText(editor, "转 载") != null);
		tap(findText(editor, "转 载"));
		waitFor("the song on my blog", () -> blogPosts().contains(song));
	}

	@Test
	public void editsMyMusicPostKeepingTheSong() throws Exception {
		String song = musicPost(BLOG);
		Activity home = signIn();
		waitFor("my song in the feed", () -> findText(home, "Harbour") != null);
		tap(home.findViewById(R.id.layout_dashboard_recommand));
		Activity editor = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) editor.findViewById(R.id.CaptionEditText)).setText("For the morning");
		tap(findText(editor, "发 布"));
		waitFor("the edit on my blog", () -> blogPosts().contains("For the morning"));
		assertFalse(blogPosts().contains("For the evening"));
		assertTrue(blogPosts().contains(song));
		waitFor("the edit in the feed", () -> findText(home, "For the morning") != null);
		assertNotNull(findText(home, "Harbour"));
	}

	/** A photo posted with its camera's EXIF opens full size from the feed, shows the EXIF, is saved and zooms by a pinch. */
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
		pinch(photo);
		assertTrue("zoomed by a pinch whose first finger stays put", ((ImageViewTouch) photo).getScale() > 1f);
	}

	// ---- helpers ----

	/**
	 * The device's back camera, by Robolectric's ShadowCamera, its JPEG quality levels (CameraProfile
	 * reads them from native code, which Robolectric has no shadow for) and its video profile.
	 */
	static void addCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		ReflectionHelpers.<HashMap<Integer, int[]>>getStaticField(CameraProfile.class, "sCache").put(0, new int[] {60, 80, 95});
		// Its 480p video: MPEG-4, H.264 and AAC, 30 frames a second.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
				CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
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

	/** A song posted by a blog the user follows; returns the song's address. */
	static String musicPost() throws Exception {
		servers.api().addAccount("singer@quarorix.com", PASSWORD);
		call(EMAIL, "follow", "blogdomain", "singer");
		return musicPost("singer");
	}

	/** A song posted on this blog by its account (named after it); returns the song's address. */
	static String musicPost(String blog) throws Exception {
		String song = System.getProperty("quarorix.apiBaseUrl") + "music/harbour.mp3";
		call(blog + "@quarorix.com", "postNew", "blogdomain", blog, "type", "Music", "content", "<p>For the evening</p>", "embed",
				"{\"type\":\"diy\",\"listenUrl\":\"" + song + "\",\"song_name\":\"Harbour\",\"artist_name\":\"Lin\"}");
		return song;
	}

	/** A 16:9 video frame of one colour. */
	static Bitmap frame(int color) {
		Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		return frame;
	}

	/** Two fingers down in the view; the first stays put while the second moves away from it. */
	static void pinch(View view) {
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = at[0].y = 100;
		at[1].x = at[1].y = 200;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		at[1].x = at[1].y = 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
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
		Drawable shown = image == null ? null : ((ImageView) image).getDrawable(); // null: the row is being redrawn
		return shown != null && shadowOf(shown).getCreatedFromResId() == drawable;
	}

	/** The video entry of the publish menu: the post screen hands the post to the camcorder. */
	static ActivityController<CamcorderActivity> openCamcorder(Activity home) throws Exception {
		home.findViewById(R.id.tab_item3).performLongClick();
		View videoEntry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.video_post_icon);
		waitFor("the publish menu", () -> videoEntry.getWidth() > 0);
		tap(videoEntry);
		assertEquals(PostActivity.class, nextScreen().getClass());
		ActivityController<CamcorderActivity> camcorder = Robolectric.buildActivity(CamcorderActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return camcorder;
	}

	static Fragment recorder(CamcorderActivity camcorder) {
		return camcorder.getSupportFragmentManager().findFragmentById(R.id.layout_container_main);
	}

	static boolean previewing(CamcorderActivity camcorder) {
		Camera camera = ReflectionHelpers.getField(recorder(camcorder), "camera");
		return camera != null && shadowOf(camera).isPreviewing();
	}

	/** The cell of the gallery screen's list at this row and column, once its picture shows. */
	static View galleryCell(Activity gallery, int row, int column) throws Exception {
		ListView rows = gallery.findViewById(R.id.quarorix_blog_gallery_listview);
		int[] cells = {R.id.img_wrapper0, R.id.img_wrapper1, R.id.img_wrapper2};
		waitFor("the picture at row " + row + ", column " + column, () -> rows.getChildCount() > row
				&& shown((ImageView) rows.getChildAt(row).findViewById(cells[column]).findViewById(R.id.image_img)) != null);
		return rows.getChildAt(row).findViewById(cells[column]);
	}

	/** The screen a tap on this view opens. */
	static Activity nextScreen(View view) throws Exception {
		tap(view);
		Activity next = nextScreen();
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	/** A JPEG of this size in the app's cache folder; its path. */
	static String picture(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/**
	 * An MP4 of this many seconds in the app's cache folder, one sample a second (a timed-text
	 * track: what the trimmer cuts is samples by their times), and what the device's media
	 * retriever reads of it: a 320x180 video of that length whose middle frame is red; its path.
	 */
	static String video(String name, int seconds) throws Exception {
		TextTrackImpl track = new TextTrackImpl();
		track.getTrackMetaData().setLanguage("eng");
		for (int s = 0; s < seconds; s++) {
			track.getSubs().add(new TextTrackImpl.Line(s * 1000L, s * 1000L + 1000, "second " + s));
		}
		Movie movie = new Movie();
		movie.addTrack(track);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
		}
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
		Bitmap middle = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		middle.eraseColor(Color.RED);
		ShadowMediaMetadataRetriever.addFrame(file.getPath(), seconds * 500000L, middle);
		return file.getPath();
	}

	/**
	 * The device's media store (the "media" provider) over the pictures and videos a test adds, all
	 * in one album: the albums, an album's items (by bucket_id) and an item's file.
	 */
	public static class DeviceMedia extends ContentProvider {
		private final List<Map<String, String>> items = new ArrayList<>();

		void add(boolean video, int id, String path, String duration) {
			Map<String, String> item = new HashMap<>();
			item.put("video", String.valueOf(video));
			item.put(MediaStore.MediaColumns._ID, String.valueOf(id));
			item.put(MediaStore.MediaColumns.DATA, path);
			item.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
			item.put(MediaStore.Video.Media.DURATION, duration);
			item.put(MediaStore.Images.Media.BUCKET_ID, "7");
			item.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Album");
			item.put(MediaStore.Images.Media.ORIENTATION, "0");
			items.add(item);
			// The item's file (opened here, as Robolectric's file descriptors do not close on Java 17).
			Uri uri = (video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
					.buildUpon().appendPath(String.valueOf(id)).build();
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
				try {
					return new FileInputStream(path);
				} catch (FileNotFoundException e) {
					throw new UncheckedIOException(e);
				}
			});
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean video = uri.getPathSegments().contains("video");
			MatrixCursor rows = new MatrixCursor(projection);
			List<String> albums = new ArrayList<>();
			for (Map<String, String> item : items) {
				String album = item.get(MediaStore.Images.Media.BUCKET_ID);
				if (item.get("video").equals(String.valueOf(video))
						&& (selection == null || !selection.contains("bucket_id") || album.equals(args[0]))
						&& (uri.getQueryParameter("distinct") == null || !albums.contains(album))) {
					albums.add(album);
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						row[c] = item.get(projection[c]);
					}
					rows.addRow(row);
				}
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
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
