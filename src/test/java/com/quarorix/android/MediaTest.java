package com.quarorix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarorix.android.activity.MCamera;
import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.camera.BucketIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The media and settings jobs as a person does them: taking a photo and filtering it on the way to
 * the post screen.
 */
public class MediaTest extends AppTest {
	static {
		// A Gallery's selection reaches its listener after layout, with the item's view, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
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
		// Storage with 400 MB free (4096-byte blocks).
		ShadowStatFs.registerStats(BucketIds.DIRECTORY, 100000, 100000, 100000);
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
}
