/*
 * Two-level in-memory Drawable cache: a size-bounded LruBitmapCache, plus a concurrent map of soft
 * references that is handed to it when built. Lookups try the LRU first, then move still-live soft
 * entries back into the LRU and drop cleared ones. Keys follow the disk cache's format,
 * url;size=AxB, with x40 appended for thumbnails.
 */
package com.quarorix.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将图片保持在内存中的缓存
 */
public final class MemoryImageCache {

	private static final String TAG = "ImageMemoryCache";

	private static MemoryImageCache instance;
	/**
	 * Static but replaced in the constructor; getInstance builds only one instance, so it is set
	 * once.
	 */
	private static ConcurrentHashMap<String, SoftReference<Drawable>> softCache;
	private LruBitmapCache lruCache;

	private MemoryImageCache(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// One eighth of the app's memory class in bytes: 64 MB gives 8388608.
		int maxSize = (1024 * 1024 * memClass) / 8;
		Log.v(TAG, "BitmapLRUCache大小(字节)：" + maxSize);
		softCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(10);
		lruCache = new LruBitmapCache(maxSize, softCache);
	}

	/**
	 * 从内存中取出图片数据
	 */
	private Drawable getFromCache(String url) {
		Drawable d = null;
		// 优先从LRU缓存中取
		synchronized (lruCache) {
			d = lruCache.get(url);
			if (null != d) {
				return d;
			}
		}
		// 再从soft缓存中取
		SoftReference<Drawable> cacheItem = softCache.get(url);
		if (null != cacheItem) {
			// 找到后从软引用缓存中转移到lru缓存中
			d = cacheItem.get();
			if (null != d) {
				lruCache.put(url, d);
				softCache.remove(url);
				return d;
			} else {
				// A cleared reference is removed so later lookups skip it.
				softCache.remove(url);
			}
		}
		return null;
	}

	public static synchronized MemoryImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryImageCache(context);
		}
		return instance;
	}

	public final Drawable get(String url, int mtype, int width, boolean thumb) {
		String key = url + ";size=" + mtype + "x" + width;
		Drawable d = getFromCache(key);
		// Thumbnails try the plain key first, then the x40 key.
		if (thumb && d == null) {
			d = getFromCache(key + "x40");
		}
		return d;
	}

	/**
	 * 保存图片数据至内存
	 */
	public final void put(String url, Drawable drawable, int mType, int width, boolean isThumb) {
		String key = url + ";size=" + mType + "x" + width;
		if (isThumb) {
			key = key + "x40";
		}
		// Null drawables are ignored, so a failed decode never takes an LRU slot.
		if (drawable != null) {
			synchronized (lruCache) {
				lruCache.put(key, drawable);
			}
		}
	}

	public final void remove(String url, int mType, int width, boolean isThumb) {
		String key = url + ";size=" + mType + "x" + width;
		if (isThumb) {
			key = key + "x40";
		}
		synchronized (lruCache) {
			lruCache.remove(key);
		}
	}
}
