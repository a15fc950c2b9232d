package com.quarorix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.widget.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The photo of a post: taking or picking it (show), the filters the filter screen offers, and
 * the finished image (filter, rotation, HDR, depth of field and sticker) for the post page and
 * for upload.
 */
public class BitmapUtils2 extends BitmapUtils {
	public static final int PICK_IMAGE_REQUEST = 10;
	public static final int REQUEST_PICK = PICK_IMAGE_REQUEST;
	public static final int TAKE_PHOTO_REQUEST = 11;
	public static final int REQUEST_CAMERA = TAKE_PHOTO_REQUEST;
	public static final int REQUEST_CROP = 12;
	public static final int FILTER_REQUEST = 13;
	public static final int REQUEST_CODE_PHOTO_FILTER = FILTER_REQUEST;

	private static final String PHOTO_DIR = "/netease/quarorix/QUARORIX/";

	private static final List<Filter> FILTERS = Arrays.asList(
			new Filter("原图", R.drawable.filter_original, null),
			new Filter("黑白", R.drawable.filter_mono, saturation(0f)),
			new Filter("怀旧", R.drawable.filter_sepia, new ColorMatrix(new float[] {
					0.393f, 0.769f, 0.189f, 0, 0,
					0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0,
					0, 0, 0, 1, 0 })),
			new Filter("暖阳", R.drawable.filter_warm, scale(1.1f, 1.0f, 0.85f)),
			new Filter("清冷", R.drawable.filter_cool, scale(0.85f, 1.0f, 1.1f)),
			new Filter("鲜艳", R.drawable.filter_vivid, saturation(1.5f)));

	/**
	 * The filters in the order the filter screen lists them; a filterNo is an index here.
	 */
	public final List<Filter> filters = FILTERS;

	private final Activity activity;
	private String photoPath;

	public BitmapUtils2(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Where the camera writes the photo it takes.
	 */
	public final String getPhotoPath() {
		if (photoPath == null) {
			photoPath = getFullPath(PHOTO_DIR) + "photo" + System.currentTimeMillis() + ".jpg";
		}
		return photoPath;
	}

	public final String getCameraPath() {
		return getPhotoPath();
	}

	/**
	 * Asks whether to take a photo or pick one; the answer comes back to the activity as
	 * REQUEST_CAMERA (the photo is at getCameraPath()) or REQUEST_PICK (its Uri is the data).
	 */
	public final void show() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							photoPath = null;
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(getPhotoPath())));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, REQUEST_PICK);
						}
					}
				}).show();
	}

	/**
	 * The picture as the post page shows it, within the screen's width.
	 */
	public final Bitmap decodeUri(Uri uri) {
		int size = DensityUtils.getScreenWidth();
		return decodeUri(uri, activity, size, size);
	}

	/**
	 * The picture within the screen's width with the edits of the filter screen: rotateAngle in
	 * degrees, the filter, HDR, and the depth of field (dofType -1 none, 0 round, 1 a band at
	 * degree) sharp around (posX, posY), fractions of the width and height, over radius size.
	 */
	public final Bitmap loadBitmap(Uri uri, int filterNo, int rotateAngle, boolean isHdr,
			int dofType, float posX, float posY, float size, float degree) {
		return applyEdits(decodeUri(uri), filterNo, rotateAngle, isHdr, dofType, posX, posY, size,
				degree);
	}

	/**
	 * The picture to upload: within maxWidth x maxHeight, with the edits and the sticker named in
	 * the post's params (see PostActivity.submitPost), as a JPEG stream, followed by a stream of
	 * the original file, whose head carries its Exif data. Null when the picture cannot be read.
	 * A stickered picture is also kept as a file and offered for sharing (share.watermark).
	 */
	public static InputStream[] getScaledStreams(Uri uri, Context context, int maxWidth,
			int maxHeight, Map<String, String> extras) {
		Bitmap bitmap = decodeUri(uri, context, maxWidth, maxHeight);
		if (bitmap == null) {
			return null;
		}
		bitmap = applyEdits(bitmap, parseInt(extras.get("filterNo"), 0),
				parseInt(extras.get("rotateAngle"), 0), Boolean.parseBoolean(extras.get("isHdr")),
				parseInt(extras.get("dofType"), -1), parseFloat(extras.get("posX")),
				parseFloat(extras.get("posY")), parseFloat(extras.get("size")),
				parseFloat(extras.get("degree")));
		String waterMarkUrl = extras.get("waterMarkUrl");
		if (!TextUtils.isEmpty(waterMarkUrl)) {
			bitmap = addWaterMark(waterMarkUrl, bitmap,
					new Gson().fromJson(extras.get("matrixValues"), float[].class),
					parseInt(extras.get("stickerViewHeight"), 0),
					parseInt(extras.get("stickerViewWidth"), 0),
					parseInt(extras.get("sampleViewHeight"), 0),
					parseInt(extras.get("sampleViewWidth"), 0), 0, true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		bitmap.recycle();
		if (!TextUtils.isEmpty(waterMarkUrl)) {
			// The stickered photo goes to the share dialog of the feed, or of the tag page
			// (fromExplore), while the post uploads (queueId).
			File shared = new File(getFullPath(PHOTO_DIR), "watermark" + System.currentTimeMillis() + ".jpg");
			try (FileOutputStream file = new FileOutputStream(shared)) {
				out.writeTo(file);
				Intent share = new Intent("com.quarorix.android.share.watermark");
				share.putExtra("filePath", shared.getPath());
				share.putExtra("queueId", extras.get("queueId"));
				share.putExtra("watermarkname", extras.get("watermarkname"));
				if (extras.containsKey("fromExplore")) {
					share.putExtra("fromExplore", true);
				}
				context.sendBroadcast(share);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			return new InputStream[] { new ByteArrayInputStream(out.toByteArray()),
					context.getContentResolver().openInputStream(uri) };
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Draws the sticker at waterMarkUrl (from the image cache, at stickerSize, 0 for its own size)
	 * onto the bitmap as drawSticker places it; the bitmap as it is when the sticker is not there.
	 */
	public static Bitmap addWaterMark(String waterMarkUrl, Bitmap bitmap, float[] matrixValues,
			int stickerViewHeight, int stickerViewWidth, int sampleViewHeight,
			int sampleViewWidth, int stickerSize, boolean recycle) {
		Bitmap sticker = ImageLoader.getInstance(QuarorixApplication.getInstance()).getBitmap2(
				waterMarkUrl, stickerSize, stickerSize);
		if (bitmap == null || sticker == null || matrixValues == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setValues(matrixValues);
		return drawSticker(bitmap, sticker, matrix, stickerViewHeight, stickerViewWidth,
				sampleViewHeight, sampleViewWidth, recycle);
	}

	/**
	 * A copy of the bitmap with the sticker drawn on it. matrix places the sticker in the sticker
	 * view (stickerViewWidth x stickerViewHeight), in whose middle the picture was shown at
	 * sampleViewWidth x sampleViewHeight; the bitmap stands for that picture at its own size.
	 * recycle frees the given bitmap.
	 */
	public static Bitmap drawSticker(Bitmap bitmap, Bitmap sticker, Matrix matrix,
			int stickerViewHeight, int stickerViewWidth, int sampleViewHeight,
			int sampleViewWidth, boolean recycle) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Matrix m = new Matrix(matrix);
		m.postTranslate(-(stickerViewWidth - sampleViewWidth) / 2f,
				-(stickerViewHeight - sampleViewHeight) / 2f);
		m.postScale((float) bitmap.getWidth() / sampleViewWidth,
				(float) bitmap.getHeight() / sampleViewHeight);
		new Canvas(result).drawBitmap(sticker, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		if (recycle) {
			bitmap.recycle();
		}
		return result;
	}

	public static Bitmap applyEdits(Bitmap bitmap, int filterNo, int rotateAngle, boolean isHdr,
			int dofType, float posX, float posY, float size, float degree) {
		if (bitmap == null) {
			return null;
		}
		if (rotateAngle % 360 != 0) {
			Matrix rotation = new Matrix();
			rotation.postRotate(rotateAngle);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), rotation, true);
			bitmap.recycle();
			bitmap = rotated;
		}
		ColorMatrix colors = new ColorMatrix();
		Filter filter = FILTERS.get(filterNo >= 0 && filterNo < FILTERS.size() ? filterNo : 0);
		if (filter.matrix != null) {
			colors.postConcat(filter.matrix);
		}
		if (isHdr) {
			colors.postConcat(saturation(1.15f));
			colors.postConcat(contrast(1.25f));
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(colors));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		bitmap.recycle();
		if (dofType != -1) {
			result = blurAround(result, dofType, posX, posY, size, degree);
		}
		return result;
	}

	/**
	 * Depth of field: the picture blurred, with the sharp picture over it around the focus, as the
	 * filter screen's overlay draws it (round for type 0, a band across at degree otherwise).
	 * size is in the screen's pixels, as the overlay measures it.
	 */
	private static Bitmap blurAround(Bitmap sharp, int dofType, float posX, float posY,
			float size, float degree) {
		int width = sharp.getWidth();
		int height = sharp.getHeight();
		Bitmap small = Bitmap.createScaledBitmap(sharp, Math.max(1, width / 8),
				Math.max(1, height / 8), true);
		Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
		small.recycle();
		if (!result.isMutable()) {
			Bitmap copy = result.copy(Bitmap.Config.ARGB_8888, true);
			result.recycle();
			result = copy;
		}
		float cx = posX * width;
		float cy = posY * height;
		float radius = Math.max(1f, size * width / DensityUtils.getScreenWidth());
		Shader mask;
		if (dofType == 0) {
			mask = new RadialGradient(cx, cy, radius, new int[] { 0xFF000000, 0x99000000,
					0x19000000 }, new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP);
		} else {
			double theta = Math.PI * degree / 180;
			float dx = (float) (radius * Math.sin(theta));
			float dy = (float) (radius * Math.cos(theta));
			mask = new LinearGradient(cx - dx, cy + dy, cx + dx, cy - dy, new int[] { 0x19000000,
					0x99000000, 0xFF000000, 0xFF000000, 0x99000000, 0x19000000 }, new float[] {
					0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f }, Shader.TileMode.CLAMP);
		}
		Paint paint = new Paint();
		paint.setShader(new ComposeShader(new BitmapShader(sharp, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP), mask, PorterDuff.Mode.DST_IN));
		new Canvas(result).drawRect(0, 0, width, height, paint);
		sharp.recycle();
		return result;
	}

	private static ColorMatrix saturation(float s) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(s);
		return m;
	}

	private static ColorMatrix scale(float r, float g, float b) {
		ColorMatrix m = new ColorMatrix();
		m.setScale(r, g, b, 1f);
		return m;
	}

	private static ColorMatrix contrast(float c) {
		float t = 128 * (1 - c);
		return new ColorMatrix(new float[] {
				c, 0, 0, 0, t,
				0, c, 0, 0, t,
				0, 0, c, 0, t,
				0, 0, 0, 1, 0 });
	}

	private static int parseInt(String value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static float parseFloat(String value) {
		try {
			return value == null ? 0f : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * A filter of the filter screen: its name, its icon and the colour change it makes (null for
	 * none).
	 */
	public static final class Filter {
		private final String name;
		private final int iconRes;
		final ColorMatrix matrix;

		Filter(String name, int iconRes, ColorMatrix matrix) {
			this.name = name;
			this.iconRes = iconRes;
			this.matrix = matrix;
		}

		public String getName() {
			return name;
		}

		public int getIconRes() {
			return iconRes;
		}
	}
}
