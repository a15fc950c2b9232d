/*
 * Background pass started when the disk cache is built: it clears the root folder's cache files
 * only if the cache subfolder is absent, then trims that subfolder.
 */
package com.quarorix.android.util;

import java.io.File;

final class CacheCleanThread extends Thread {

	ImageDiskCache cache;

	CacheCleanThread(ImageDiskCache diskCache) {
		cache = diskCache;
	}

	@Override
	public final void run() {
		String replace = BitmapUtils2.getFullPath("/netease/quarorix/").replace("/netease/quarorix/", "/netease/quarorix/cache/");
		if (!new File(replace).exists()) {
			cache.trimDirectory(BitmapUtils2.getFullPath("/netease/quarorix/"), 1.0F);
		}
		cache.trimDirectory(BitmapUtils2.getFullPath("/netease/quarorix/cache/"), 0.4F);
	}
}
