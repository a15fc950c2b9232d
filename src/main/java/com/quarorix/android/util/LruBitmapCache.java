/*
 * Memory cache of drawables whose capacity is counted in bytes from each bitmap's pixel rows.
 * Entries pushed out for space are not dropped at once: they move into a soft-reference map
 * supplied by the caller, which the collector may clear under memory pressure.
 */
package com.quarorix.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存Bitmap(ImageCache的装载手段)
 */
public final class LruBitmapCache extends LruCache<String, Drawable> {
	/**
	 * 软引用映射
	 */
	private ConcurrentHashMap<String, SoftReference<Drawable>> softRefs;

	/**
	 * @param maxMemory
	 *            缓存容量
	 * @param softRefs
	 *            被挤出的对象存放的软引用映射
	 */
	public LruBitmapCache(int maxMemory,
			ConcurrentHashMap<String, SoftReference<Drawable>> softRefs) {
		super(maxMemory);
		// 将外部软引用映射接入
		this.softRefs = softRefs;
	}

	/**
	 * 计算Bitmap的内存占用
	 * 
	 * @param bitmap
	 *            目标
	 * @return Bitmap的内存占用
	 */
	private static int bitmapSize(Bitmap bitmap) {
		// 计算方式: 行宽字节*垂直高度
		int size = bitmap.getRowBytes() * bitmap.getHeight();
		String debugMsg = "size：" + size;
		return size;
	}

	/**
	 * 根据Drawable类型计算占用内存大小
	 * 
	 * @param value
	 *            drawable对象
	 * @return drawable对象占用空间(byte)
	 */
	private static int drawableSize(Drawable value) {
		int size = 0;
		if (value instanceof BitmapDrawable) {
			BitmapDrawable drawableValue = (BitmapDrawable) value;
			// A 100 px wide ARGB_8888 bitmap has 400 row bytes, so at 50 px high it counts as
			// 20000.
			size = bitmapSize(drawableValue.getBitmap());
		} else if (value instanceof AnimationDrawable) {
			AnimationDrawable drawableValue = (AnimationDrawable) value;
			for (int i = 0; i < drawableValue.getNumberOfFrames(); i++) {
				// Every frame must be a BitmapDrawable, or the cast throws; other drawable types
				// are charged a flat 100000.
				size += bitmapSize(((BitmapDrawable) drawableValue.getFrame(i)).getBitmap());
			}
		} else {
			size = 100000;
		}
		return size;
	}

	private void retainEvicted(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		// Only removals made for space are kept; replacing a key through put or an explicit remove
		// passes evicted false and drops the old value.
		if (evicted && oldValue != null) {
			// 如果满了，在软引用中留一份处理
			this.softRefs.put(key, new SoftReference<Drawable>(oldValue));
		}
	}

	@Override
	protected final void entryRemoved(boolean evicted, String key, Drawable oldValue,
			Drawable newValue) {
		retainEvicted(evicted, key, oldValue, newValue);
	}

	@Override
	protected final int sizeOf(String key, Drawable value) {
		return drawableSize(value);
	}
}
