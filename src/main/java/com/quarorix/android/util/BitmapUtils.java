package com.quarorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling and saving of bitmaps, and the app's folders on external storage.
 */
public class BitmapUtils {

	/**
	 * The folder (such as "/netease/quarorix/cache/") under external storage, made when missing.
	 */
	public static String getFullPath(String dir) {
		String path = Environment.getExternalStorageDirectory().getPath() + dir;
		new File(path).mkdirs();
		return path;
	}

	public static String getStoragePath(String dir) {
		return getFullPath(dir);
	}

	/**
	 * Whether external storage shows as /sdcard, which the media scanner knows as /mnt/sdcard.
	 */
	public static boolean needsMntPrefix() {
		return Environment.getExternalStorageDirectory().getPath().startsWith("/sdcard");
	}

	/**
	 * A local image file, by path or file:// URL; null when it cannot be read.
	 */
	public static Bitmap decodeFile(String path) {
		if (path.startsWith("file://")) {
			path = Uri.parse(path).getPath();
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmap(String path) {
		return decodeFile(path);
	}

	/**
	 * The image at the Uri (file or content), decoded to fit within maxWidth x maxHeight; null when
	 * it cannot be read.
	 */
	public static Bitmap decodeUri(Uri uri, Context context, int maxWidth, int maxHeight) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxWidth
					|| options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				return null;
			}
			float scale = Math.min((float) maxWidth / bitmap.getWidth(),
					(float) maxHeight / bitmap.getHeight());
			if (scale < 1) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static Bitmap decodeBitmap(Uri uri, Context context, int maxWidth, int maxHeight) {
		return decodeUri(uri, context, maxWidth, maxHeight);
	}

	public static Bitmap loadBitmap(Uri uri, Context context, int maxWidth, int maxHeight) {
		return decodeUri(uri, context, maxWidth, maxHeight);
	}

	/**
	 * The bitmap stretched to exactly width x height; null for null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The middle of the bitmap scaled to fill width x height, as a thumbnail; null for null.
	 * recycle frees the source.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				recycle ? ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
		return resize(bitmap, width, height, recycle);
	}

	/**
	 * Writes the bitmap as a JPEG file; a null bitmap writes nothing.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
