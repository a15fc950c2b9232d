/*
 * A process-wide singleton that serves images from a memory cache, a disk cache and the network.
 * buildImageUrl turns each request into a size-specific key, and enqueueRequest starts at most one
 * ImageLoadTask per pending key on a three-thread pool, parking later view-less requests in
 * waitingRequests. Results return through sendSuccess and sendError to a Handler on the creating
 * thread's looper, or the main looper if that thread has none, so callbacks run there.
 * getMemoryBitmap and loadBitmap read the caches directly without queuing.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.HttpImageLoader;
import com.quarorix.android.util.ImageDiskCache;
import com.quarorix.android.util.MemoryImageCache;
import com.quarorix.android.util.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageLoader {
	private static ImageLoader instance;
	/**
	 * Used as the height when crop is requested.
	 */
	public static int maxImageSize = 1280;
	private ExecutorService executor;
	/**
	 * Holds at most 1000 entries. isUrlCached only checks whether a URL is present.
	 */
	static LruCache<String, String> urlCache = new LruCache<String, String>(1000);
	private HtmlBlogPrefs database;
	com.quarorix.android.util.MemoryImageCache memoryCache;
	com.quarorix.android.util.ImageDiskCache diskCache;
	private com.quarorix.android.util.HttpImageLoader drawableLoader;
	private Handler handler;
	private float density;
	static final int MSG_FAILURE = 1;
	static final int MSG_SUCCESS = 2;
	/**
	 * Maps a built key to the requests that arrived while a task for that key was already pending.
	 */
	static Map<String, List<ImageRequest>> waitingRequests;
	/**
	 * Guarded by synchronizing on the list itself, and shared through static fields by all
	 * callers.
	 */
	static List<String> pendingUrls;

	private ImageLoader(Context context) {
		database = new HtmlBlogPrefs(context);
		executor = Executors.newFixedThreadPool(3);
		memoryCache = MemoryImageCache.getInstance(context);
		diskCache = ImageDiskCache.getInstance(context);
		drawableLoader = HttpImageLoader.getInstance(context);
		// A thread with no Looper gets a handler on the main looper, so results are still
		// delivered to a looping thread.
		if (Looper.myLooper() == null) {
			handler = new ImageLoadHandler(this, Looper.getMainLooper());
		} else {
			handler = new ImageLoadHandler(this, Looper.myLooper());
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
	}

	final Drawable loadDrawable(String url, String targetUrl, int w, int h,
			boolean maxMem, boolean needRotate, boolean crop, TextView view) {
		// A single zero dimension resets both to zero, which buildImageUrl treats as full size.
		if (w == 0 || h == 0) {
			w = 0;
			h = 0;
		}
		String loadUrl = url != null ? url : buildImageUrl(targetUrl, w, h,
				maxMem, needRotate, crop);
		return drawableLoader.loadDrawable(loadUrl, targetUrl, w, h, needRotate, view);
	}

	/**
	 * The context is used only on the first call, so later callers' contexts are ignored. The
	 * shared request structures are created together with the instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (ImageLoader.instance == null) {
			ImageLoader.instance = new ImageLoader(context);
			pendingUrls = new ArrayList<String>();
			waitingRequests = new HashMap<String, List<ImageRequest>>();
		}
		return ImageLoader.instance;
	}

	/**
	 * Example with density 2, width 30, height 30 and no compress, crop or scale, for a URL the
	 * pattern does not match: w=60, h=60 and quality 80, giving base + "?imgurl=" + url +
	 * "_60x60x0x80.jpg".
	 */
	private String buildImageUrl(String url, int width, int height,
			boolean scale, boolean compress, boolean crop) {
		if (width == 0 || height == 0) {
			height = 0;
			width = 0;
		}
		int w = (int) (density * width);
		int h = (int) (density * height);
		String prefix = "^http://imgsize.ph.126.net/\\?imgurl=(.*)_((?:[\\d]+x){3})([\\d]+)\\.";
		Pattern p = Pattern.compile(prefix);
		Matcher m = p.matcher(url);
		String trimmedUrl = url;
		// If url is already in resize form (?imgurl=X_AxBxCxD.), group 1 recovers X so sizes are
		// not wrapped twice.
		if (m.find()) {
			trimmedUrl = m.group(1);
		}
		int quality = compress ? 40 : 80;
		// A zero size asks for width 1680 and height -1 at the higher quality (80 with compress,
		// otherwise 100).
		if (w == 0 || h == 0) {
			w = 1680;
			h = -1;
			quality = compress ? 80 : 100;
		}
		if (crop) {
			h = maxImageSize;
			scale = true;
		}
		// Music-host URLs get the size and quality appended as query parameters, with & when a
		// query string already exists.
		if (trimmedUrl.matches("^https?://\\w+\\.music\\.126\\.net/.*$")) {
			StringBuilder builder = new StringBuilder(trimmedUrl);
			if (trimmedUrl.contains("?")) {
				builder.append("&param=");
			} else {
				builder.append("?param=");
			}
			builder.append(w).append("x").append(h);
			builder.append("&quality=").append(quality);
			return builder.toString();
		} else {
			// The base comes from the system property quarorix.imgsizeUrl when set.
			StringBuilder builder = new StringBuilder(
					System.getProperty("quarorix.imgsizeUrl", "http://imgsize.ph.126.net/") + "?");
			builder.append(scale ? "enlarge=true&" : "");
			builder.append(crop ? "enlarge=true&croptype=1&" : "");
			builder.append("imgurl=").append(trimmedUrl).append("_")
					.append(String.valueOf(w)).append("x")
					.append(String.valueOf(h)).append(scale ? "x1" : "x0")
					.append("x").append(quality).append(".jpg");
			return builder.toString();
		}
	}

	private void enqueueRequest(ImageRequest request, boolean useMem,
			boolean crop) {
		// The key depends on url, size, useMem, autoRotate and crop, so requests that differ in
		// any of these run as separate tasks.
		request.key = buildImageUrl(request.url, request.width, request.height,
				useMem, request.autoRotate, crop);
		synchronized (pendingUrls) {
			if (!pendingUrls.contains(request.key)) {
				pendingUrls.add(request.key);
				ImageLoadTask imageLoadTask = new ImageLoadTask(this, request,
						useMem, crop);
				executor.execute(imageLoadTask);
			} else if (request.view == null) {
				List<ImageRequest> reqList = waitingRequests.get(request.key);
				if (reqList == null) {
					reqList = new ArrayList<ImageRequest>();
					waitingRequests.put(request.key, reqList);
				}
				reqList.add(request);
			}
		}
	}

	private static boolean isUrlCached(String k) {
		return urlCache.get(k) != null;
	}

	/**
	 * True only on a mobile network when the "saving" preference equals "checked"; the result is
	 * passed on to the caches.
	 */
	private boolean shouldSaveImages() {
		return ApiClient.networkType.equals(ApiClient.NETWORK_MOBILE)
				&& "checked".equals(database.getString2("saving"));
	}

	private Drawable getDiskDrawable(String url, int width, int height) {
		return this.diskCache
				.getDrawable(url, width, height, shouldSaveImages());
	}

	public final Bitmap getBitmap2(String url, int width, int height) {
		return loadBitmap(url, width, height, false);
	}

	/**
	 * skipMemory, or any zero dimension, reads only the disk cache (with 0x0 in the zero case).
	 * Otherwise memory is checked first and a disk hit is copied into memory. A drawable that is
	 * not a BitmapDrawable returns null, and a recycled bitmap also returns null after its memory
	 * entry is removed.
	 */
	public final Bitmap loadBitmap(String url, int width, int height,
			boolean skipMemory) {
		boolean fromDisk = true;
		if (!skipMemory) {
			if (width != 0 && height != 0) {
				fromDisk = false;
			} else {
				height = 0;
				width = 0;
			}
		}
		boolean supportMobile = url.startsWith("http://") ? shouldSaveImages()
				: false;
		Drawable drawable;
		if (fromDisk) {
			drawable = this.diskCache.getDrawable(url, width, height,
					supportMobile);
		} else {
			String logTag = "ImageDownloader";
			drawable = memoryCache.get(url, width, height, supportMobile);
			Log.v(logTag, "from memroy:" + drawable + ",scrolling:false");
			if (drawable == null) {
				drawable = this.diskCache.getDrawable(url, width, height,
						supportMobile);
				if (drawable != null) {
					this.memoryCache.put(url, drawable, width, height,
							supportMobile);
				}
			}
			Log.v(logTag, "draw:" + drawable + ",scrolling:false");
		}
		if (drawable != null && (drawable instanceof BitmapDrawable)) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
			memoryCache.remove(url, width, height, supportMobile);
		}
		return null;
	}

	public final AnimationDrawable getAnimation(String url) {
		return (AnimationDrawable) this.diskCache.getDrawable(url, 0, 0, false);
	}

	/**
	 * Height comes before width in this signature. Nothing is queued while the listener reports
	 * scrolling.
	 */
	public final void loadImage(Context context, String url, int height,
			int width, ImageCallback listener, boolean addPlay) {
		if (!listener.isScrolling()) {
			ImageRequest request = new ImageRequest(this);
			request.listener = listener;
			request.url = url;
			request.width = width;
			request.height = height;
			request.isVideo = addPlay;
			ThumbnailTask task = new ThumbnailTask(this, request, context);
			executor.execute(task);
		}
	}

	public final void sendError(Object request) {
		// The handler receives the request as the second element of a two-element array, after
		// the error code.
		handler.obtainMessage(MSG_FAILURE, new Object[] { 0, request })
				.sendToTarget();
	}

	/**
	 * Stored under a fixed 55x55 size, so only lookups with 55,55 find it.
	 */
	public final void cacheDrawable(String id, Drawable drawable) {
		boolean shouldSave = id.startsWith("http://") ? shouldSaveImages()
				: false;
		this.memoryCache.put(id, drawable, 55, 55, shouldSave);
	}

	public final void requestImage(String url, ImageCallback listener,
			int width, int height) {
		if (!listener.isScrolling()) {
			// A URL in urlCache triggers an immediate onGetImageError(1, url), and the request is
			// still queued afterwards.
			if (isUrlCached(url) && listener != null) {
				listener.onGetImageError(1, url);
			}
			ImageRequest request = new ImageRequest(this);
			request.width = width;
			request.height = height;
			request.listener = listener;
			request.url = url;
			request.autoRotate = shouldSaveImages();
			enqueueRequest(request, false, false);
		}
	}

	/**
	 * Because the request carries a view, it is not queued when a task for the same key is already
	 * pending.
	 */
	public final void requestImageInto(String url, ImageCallback listener,
			int width, int height, TextView view) {
		if (!listener.isScrolling()) {
			ImageRequest request = new ImageRequest(this);
			request.width = width;
			request.height = height;
			request.listener = listener;
			request.url = url;
			request.autoRotate = shouldSaveImages();
			request.useCache = true;
			request.view = view;
			enqueueRequest(request, false, false);
		}
	}

	public final void requestImageFull(String url, ImageCallback listener,
			int width, int height, boolean useMem, boolean crop) {
		if (!listener.isScrolling()) {
			if (url != null) {
				// The URL is trimmed before the urlCache check and key building, so URLs differing
				// only in surrounding spaces share a key.
				url = url.trim();
			}
			if (isUrlCached(url) && listener != null) {
				listener.onGetImageError(1, url);
			}
			ImageRequest request = new ImageRequest(this);
			request.width = width;
			request.height = height;
			request.listener = listener;
			request.url = url;
			request.autoRotate = shouldSaveImages();
			enqueueRequest(request, useMem, crop);
		}
	}

	/**
	 * Zero sizes build a full-size URL, and HttpImageLoader performs the load.
	 */
	public final Drawable getDrawable(String url) {
		return loadDrawable(null, url, 0, 0, false, false,
				false, null);
	}

	public final void sendSuccess(Object request) {
		handler.obtainMessage(MSG_SUCCESS, request).sendToTarget();
	}

	public final boolean isDiskCached(String url, int width, int height) {
		return this.diskCache.touchCacheFile(url, width, height,
				shouldSaveImages());
	}

	public final boolean hasDiskImage(String url, int width, int height) {
		return this.diskCache.exportToDownloads(url, width, height,
				shouldSaveImages());
	}

	public final File getImageFile(String url, int width, int height) {
		// The GIF flag is taken only from a ".gif" suffix.
		boolean isGif = url.endsWith(".gif");
		return this.diskCache.getCacheFile(url, width, height,
				shouldSaveImages(), isGif);
	}

	/**
	 * Reads only the memory cache and never queues a load. A recycled bitmap's entry is removed
	 * and null is returned.
	 */
	public final Bitmap getMemoryBitmap(String url, int width, int height) {
		if (width == 0 || height == 0) {
			width = 0;
			height = 0;
		}
		if (url != null) {
			url = url.trim();
		}
		boolean b = url.startsWith("http://") ? shouldSaveImages() : false;
		Drawable drawable = memoryCache.get(url, width, height, b);
		Log.v("ImageDownloader", "from memroy:" + drawable);
		if (drawable != null && (drawable instanceof BitmapDrawable)) {
			Bitmap img = ((BitmapDrawable) drawable).getBitmap();
			if (!img.isRecycled()) {
				return img;
			}
			memoryCache.remove(url, width, height, b);
		}
		return null;
	}

}
