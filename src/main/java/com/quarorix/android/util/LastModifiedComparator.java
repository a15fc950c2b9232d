/*
 * Orders files from oldest to newest modification time, so trimDirectory's sorted array starts
 * with the least recently touched files. Arguments are cast to File, so any other type throws
 * ClassCastException.
 */
package com.quarorix.android.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

	ImageDiskCache owner;

	LastModifiedComparator(ImageDiskCache cache) {
		owner = cache;
	}

	/**
	 * Returns the sign directly rather than subtracting, since a long difference cast to int could
	 * flip sign.
	 */
	private static int compareLastModified(File first, File second) {
		long t1 = first.lastModified();
		long t2 = second.lastModified();
		if (t1 > t2)
			return 1;
		if (t1 == t2) {
			return 0;
		}
		return -1;
	}

	@Override
	public final int compare(Object first, Object second) {
		return compareLastModified((File) first, (File) second);
	}
}
