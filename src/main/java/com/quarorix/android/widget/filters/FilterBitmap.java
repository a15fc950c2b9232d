package com.quarorix.android.widget.filters;

import android.graphics.Bitmap;

/**
 * The photo the filter screen works on, as it was decoded.
 */
public final class FilterBitmap {

	final Bitmap source;

	public FilterBitmap(Bitmap source) {
		this.source = source;
	}
}
