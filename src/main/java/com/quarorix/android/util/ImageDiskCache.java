/*
 * Stores downloaded images as files in an external-storage cache folder, one file per url-and-size
 * key, hashed into a name ending in the .cach suffix, and decodes them back into downsampled
 * Drawables. saveStream writes through a temp file and getCacheFile maps keys to paths. Reads
 * refresh each file's modification time, and trimDirectory uses that time to delete the least
 * recently used files first once the folder passes 100 MB or free space drops under 10 MB. Files
 * for watermark images listed by VisitorInfo are kept out of trimming and out of the reported
 * size.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.TextView;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageDiskCache {
	private static final long EXPIRE_MS = 1000 * 60 * 60 * 24 * 3;// 文件在本地的保存时间为3天

	private static final int MIN_FREE_MB = 10;// 当本地剩余空间小于10M时将无法缓存新文件
	private static final int CLEAN_FREE_MB = 100;// 当缓存文件总大小超过100M时会清理本地缓存

	private static final String TAG = "ImageFileCache";
	/**
	 * trimDirectory uses the same suffix, matched with contains, to choose which files to count
	 * and delete.
	 */
	private static final String CACHE_SUFFIX = ".cach";

	private static ImageDiskCache instance = null;
	private Context context;
	/**
	 * Turns a requested width into physical pixels when decodeSampled estimates the displayed
	 * height.
	 */
	private float density;

	/** 一MB对应的字节数 **/
	private int MB_BYTES = 1024 * 1024;

	private final String ROOT_DIR = "/netease/quarorix/";
	private final String CACHE_DIR = "/netease/quarorix/cache/";
	private boolean cleanerStarted = false;

	private ImageDiskCache(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		// The flag starts false on every new instance, so each construction starts a cleaner; only
		// getInstance building a single instance keeps this to one thread.
		if (!this.cleanerStarted) {
			this.cleanerStarted = true;
			new CacheCleanThread(this).start();
		}
	}

	/**
	 * Recurses into every subdirectory. Ignored names are matched at any depth, and the float
	 * holds totals past the int range.
	 */
	private float sumFileSize(File fileDir, Set<String> ignoreFiles) {
		File[] fileList = fileDir.listFiles();
		float f = 0.0F;
		for (int i = 0;; i++) {
			if (i >= fileList.length) {
				return f;
			}
			if (fileList[i].isDirectory()) {
				f = f + sumFileSize(fileList[i], ignoreFiles);
			} else if (!ignoreFiles.contains(fileList[i].getName())) {
				f = f + fileList[i].length();
			}
		}
	}

	/**
	 * maxSize is a pixel budget. The linear factor is ceil(sqrt(pixels/maxSize)); up to 8 it is
	 * rounded up to a power of two, above 8 to a multiple of 8. Example: 2000x1500 with 1048576
	 * gives sqrt(2.86)≈1.69, so 2; a factor of 5 becomes 8, and 10 becomes 16.
	 */
	private static int calcSampleSize(BitmapFactory.Options options, int maxSize) {
		int height = options.outHeight;
		int width = options.outWidth;
		int ret = 1;
		double d = 1.0D;
		if (maxSize != -1)
			d = Math.ceil(Math.sqrt((double) width * height / maxSize));
		int i = (int) d;
		if (i <= 8) {
			for (; ret < i; ret <<= 1) {
			}
		} else {
			ret = (i + 7) / 8 * 8;
		}
		return ret;
	}

	/**
	 * Keeps the context from the first call; later contexts are ignored.
	 */
	public static synchronized ImageDiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDiskCache(context);
		}
		return instance;
	}

	/**
	 * 缓存文件名：图片地址的哈希值加上缓存后缀
	 */
	private static String toCacheFileName(String string) {
		// Equal keys always give the same file name, so saveStream and getCacheFile must build
		// their keys in the same way.
		String md5 = PasswordHasher.hash(string);
		return md5 + CACHE_SUFFIX;
	}

	private static void touch(File file) {
		// The modification time serves as the last-use stamp that LastModifiedComparator sorts on.
		file.setLastModified(System.currentTimeMillis());
	}

	private static void deleteIfExpired(String directory, String name) {
		File file = new File(directory, name);
		if ((System.currentTimeMillis() - file.lastModified()) > EXPIRE_MS)
			file.delete();
	}

	/**
	 * Returns true when the folder is empty or missing, when scale is 1.0, or when more than 100
	 * MB is free after deleting; it returns false without touching files if external storage is
	 * not mounted.
	 */
	boolean trimDirectory(String directory, float scale) {
		boolean success = false;
		File dir = new File(directory);
		File[] fileList = dir.listFiles();
		if (fileList == null || fileList.length == 0) {
			return true;
		}
		/** 如果没有SD卡，则直接返回false，不进行缓存文件的清理 **/
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		// Only top-level files carrying the suffix count toward the 100 MB limit.
		int totalSize = 0;
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].getName().contains(CACHE_SUFFIX)) {
				totalSize += fileList[i].length();
			}
		}
		int toDelete = 0;
		// A scale of 1.0 deletes every suffix file, so no sort is needed.
		if (scale == 1.0F) {
			toDelete = fileList.length;
		} else if ((totalSize > (MB_BYTES * CLEAN_FREE_MB)) || MIN_FREE_MB > getFreeMb()) {
			// Example: 10 files at scale 0.4 gives (int)(4.0+1) = 5, the five oldest after the
			// sort; below both limits toDelete stays 0 and nothing is removed.
			toDelete = (int) (fileList.length * scale + 1);
			Arrays.sort(fileList, new LastModifiedComparator(this));
		}

		// 不被删除的水印图片名字
		Set<String> watermarkSet = new HashSet<String>();
		List<ActivityTag> watermarkActivities = VisitorInfo.getWatermarkActivities();
		if (null != watermarkActivities) {
			for (ActivityTag activity : watermarkActivities) {
				// Width 0, height 0 and non-GIF rebuild the key downloadToCache uses, so its saved
				// watermark files match by name.
				File file = getCacheFile(activity.getWaterMarkImageUrl(), 0, 0, false, false);
				watermarkSet.add(file.getName());
			}
		}

		for (int i = 0; i < toDelete; i++) {
			if (fileList[i].getName().contains(CACHE_SUFFIX) && !watermarkSet.contains(fileList[i].getName())) {
				fileList[i].delete();
			}
		}
		if ((getFreeMb() > CLEAN_FREE_MB) || (scale == 1.0F)) {
			success = true;
		}
		return success;
	}

	/** 获取剩余存储空间的MB数 **/
	private int getFreeMb() {
		StatFs dataFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying as double keeps large block counts from overflowing int; the MB result is
		// truncated.
		double d = (double) dataFs.getAvailableBlocks() * dataFs.getBlockSize();
		return (int) (d / MB_BYTES);
	}

	/**
	 * Decodes twice: first bounds only, to pick a sample size, then the pixels. newWidth 0 means
	 * no target width, which allows a larger pixel budget and skips cropping.
	 */
	public final Bitmap decodeSampled(String path, int newWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 1000x3000 file at newWidth 300 and density 2 gives 3000/1000*300*2 = 1800 px.
		double displayHeight = (double) options.outHeight / options.outWidth * newWidth
				* density;
		// Budgets in pixels: 4M on Honeycomb and later or 1.5M before it when newWidth is 0,
		// otherwise 1M.
		options.inSampleSize = calcSampleSize(
				options,
				(newWidth == 0) ? ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? (int) (4.0F * MB_BYTES)
						: (int) (1.5F * MB_BYTES)) : MB_BYTES);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if ((newWidth != 0) && (bitmap != null) && (displayHeight > ImageLoader.maxImageSize)) {
			// Keeps the top slice in the proportion maxImageSize/displayHeight, capped at 2048 px.
			int height = (int) (bitmap.getHeight() * ImageLoader.maxImageSize / displayHeight);
			if (height > 2048) {
				height = 2048;
			}
			Bitmap tempBitmap = bitmap;
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
			tempBitmap.recycle();
		}
		return bitmap;
	}

	/**
	 * A GIF asked for at width 0 is never decoded here: its time is refreshed and null is
	 * returned.
	 */
	public final Drawable getDrawable(String url, int width, int height, boolean isThumbnail) {

		BitmapDrawable drawable = null;
		boolean isGif = url.endsWith(".gif");

		// Passing isGif turns off the x40 fallback for GIFs.
		File file = getCacheFile(url, width, height, isThumbnail, isGif);
		if (!file.exists()){
			return null;
		}
		if (!isGif || width != 0){
			boolean failed = false;
			try {
				Bitmap bitmap = decodeSampled(file.getPath(), width);
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
				}
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				failed = true;
				e.printStackTrace();
				System.gc();
			} finally {
				// 解码失败的缓存文件直接删除
				if (failed) {
					// A file that throws or runs out of memory during decoding is deleted, so it
					// is not retried; a null bitmap without an error keeps the file.
					file.delete();
				} else {
					touch(file);
				}
			}
			return drawable;
		}
		touch(file);
		return drawable;
	}

	/**
	 * Returns null for a null stream or when free space is under 10 MB, without reading anything.
	 * Otherwise it returns the final file's Uri, or the temp file's Uri if the rename failed.
	 */
	public final Uri saveStream(InputStream inputStream, String url, int width, int height, boolean isThumbnail,
			TextView progressView, long totalLength) {
		if (inputStream == null) {
			return null;
		}

		if (MIN_FREE_MB > getFreeMb()) {
			return null;
		}

		boolean isGif = url.endsWith(".gif");

		String key = url + ";size=" + width + "x" + height;
		// Only non-GIF thumbnails get x40, which matches getCacheFile's fallback, since that also
		// skips GIFs.
		if (isThumbnail && !isGif)
			key = key + "x40";
		String cacheFileName = toCacheFileName(key);
		String cacheDir = BitmapUtils2.getFullPath(this.CACHE_DIR);
		boolean success = false;
		OutputStream fileOutputStream = null;

		Uri uri = null;
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File tempFile = new File(cacheDir + cacheFileName);
		File realFile = new File(cacheDir + cacheFileName);

		try {
			// Making the temp file in the cache folder itself keeps the rename within one
			// filesystem and hides partly written data from getCacheFile.
			tempFile = File.createTempFile(cacheFileName, null, file);
			fileOutputStream = new FileOutputStream(tempFile);
			int count = 0;
			int sinceUpdate = 0;
			// 每读取约1%的数据更新一次进度
			long step = totalLength / 100;
			long totalRead = 0;
			byte[] buffer = new byte[1024];
			for (;;) {
				count = inputStream.read(buffer);
				if (count == -1) {
					break;
				}
				fileOutputStream.write(buffer, 0, count);
				if (progressView != null) {
					totalRead += count;
					sinceUpdate += count;
					if (sinceUpdate > step) {
						long percent = totalRead * 100L / totalLength;
						progressView.post(new ProgressTextUpdater(this, progressView, percent));
						sinceUpdate = 0;
					}
				}
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			success = tempFile.renameTo(realFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
			// Clearing tempFile stops a partly written file from being returned as the Uri.
			tempFile = null;
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			tempFile = null;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
			}
			try {
				// The stream is closed again here so it is also released on the failure paths.
				inputStream.close();
			} catch (IOException e) {
			}
		}
		if (success) {
			if (realFile.exists())
				uri = Uri.fromFile(realFile);
		} else if (tempFile != null && tempFile.exists())
			uri = Uri.fromFile(tempFile);
		return uri;
	}

	/**
	 * Falls back to the "x40" thumbnail name only when the plain file is missing and the device is
	 * offline or a thumbnail was asked for, and isGif is false. The returned file may not
	 * exist, so callers must check.
	 */
	public final File getCacheFile(String fileUrl, int width, int height, boolean isThumbnale,
			boolean isGif) {
		// The key has no x40 at first, so a file saved at the plain size is preferred even for
		// thumbnails.
		String key = fileUrl + ";size=" + width + "x" + height;
		String cacheFilePath = BitmapUtils2.getFullPath(ImageDiskCache.this.CACHE_DIR) + toCacheFileName(key);
		File cacheFile = new File(cacheFilePath);
		// 如果cacheFile不存在则表示缓存文件中找不到对应url
		// 设备未联网或者是缩略图
		boolean offlineOrThumbnail = !ActivityUtils.isNetworkAvailable() || isThumbnale;
		if ((!cacheFile.exists()) && (offlineOrThumbnail) && (!isGif)) {
			key = key + "x40";
			cacheFilePath = BitmapUtils2.getFullPath(this.CACHE_DIR) + toCacheFileName(key);
			cacheFile = new File(cacheFilePath);
		}
		return cacheFile;
	}

	/**
	 * Unlike contains and exists, this only resolves the path and leaves the file's time
	 * unchanged.
	 */
	public final File get(String fileUrl, int width, int height, boolean isThumbnale,
			boolean isGif) {
		return getCacheFile(fileUrl, width, height, isThumbnale, isGif);
	}

	/**
	 * Removes every cache file except watermark images, whatever the folder's size.
	 */
	public final boolean trimCache() {
		return trimDirectory(BitmapUtils2.getFullPath(this.CACHE_DIR), 1.0F);
	}

	public final boolean touchCacheFile(String url, int width, int height,
			boolean isThumbnail) {
		boolean isGif = url.endsWith(".gif");
		boolean found = false;
		File file = getCacheFile(url, width, height, isThumbnail, isGif);
		if (file.exists()) {
			touch(file);
			found = true;
		}
		return found;
	}

	/**
	 * Even as a query, this refreshes the file's time, which pushes it later in trim order.
	 */
	public final boolean contains(String url, int width, int height, boolean isThumbnail) {
		return touchCacheFile(url, width, height, isThumbnail);
	}

	public final boolean exists(String url, int width, int height, boolean isThumbnail) {
		return touchCacheFile(url, width, height, isThumbnail);
	}

	/**
	 * Rounds to one decimal: 12897484 bytes / 1048576 ≈ 12.30, times 10 rounds to 123, giving
	 * 12.3. If listing throws, 0.0 is returned.
	 */
	public final float getCacheSizeMb() {
		File cacheDir = new File(BitmapUtils2.getFullPath(CACHE_DIR));
		float size = 0.0F;
		Set<String> watermarkSet = new HashSet<String>();
		List<ActivityTag> watermarkActivities = VisitorInfo.getWatermarkActivities();
		if (null != watermarkActivities) {
			for (ActivityTag activity : watermarkActivities) {
				File file = getCacheFile(activity.getWaterMarkImageUrl(), 0, 0, false, false);
				watermarkSet.add(file.getName());
			}
		}
		try {
			size = sumFileSize(cacheDir, watermarkSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (Math.round(size / (1024.0F * 1024.0F) * 10.0F))
				/ 10.0F;
	}

	/**
	 * Copies the cached file, not a decoded bitmap, as download plus a seconds timestamp, keeping
	 * .gif or .png and using .jpg otherwise. Returns false when no cached file exists.
	 */
	public final boolean exportToDownloads(String url,
			int width, int height, boolean isThumnail) {
		boolean isGif = url.endsWith(".gif");
		File cacheFile = getCacheFile(url, width, height, isThumnail, isGif);
		boolean success = false;
		File targetFile = null;
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		if (cacheFile.exists()) {
			String extension = ".jpg";
			if (isGif)
				extension = ".gif";
			else if (url.endsWith(".png")) {
				extension = ".png";
			}
			String dir = BitmapUtils2.getFullPath("/netease/quarorix/QUARORIX/");
			dir = dir + "download"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ extension;
			targetFile = new File(dir);
			try {
				inputStream = new FileInputStream(cacheFile);
				outputStream = new FileOutputStream(targetFile);
				byte[] buffer = new byte[8192];
				for (;;) {
					int count = inputStream.read(buffer, 0, buffer.length);
					if (count == -1) {
						break;
					}
					outputStream.write(buffer, 0, count);
				}
				outputStream.flush();
				// The /mnt prefix changes only the path sent to the media scanner; the copy is
				// already written at the unprefixed path.
				if (BitmapUtils2.needsMntPrefix()) {
					targetFile = new File("/mnt" + targetFile.getPath());
				}
				// The scan broadcast makes the media store index the new file.
				this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
						.fromFile(targetFile)));
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return success;
	}
}
