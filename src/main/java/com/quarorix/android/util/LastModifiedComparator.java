package com.quarorix.android.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest modification first, so trimming finds the least recently touched cache files
 * at the front.
 */
final class LastModifiedComparator implements Comparator {

	ImageDiskCache owner;

	LastModifiedComparator(ImageDiskCache paramImageFileCache) {
		owner = paramImageFileCache;
	}

	private static int compareLastModified(File paramFile1, File paramFile2) {
		long t1 = paramFile1.lastModified();
		long t2 = paramFile2.lastModified();
		if (t1 > t2)
			return 1;
		if (t1 == t2) {
			return 0;
		}
		return -1;
	}

	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		return compareLastModified((File) paramObject1, (File) paramObject2);
	}
}
