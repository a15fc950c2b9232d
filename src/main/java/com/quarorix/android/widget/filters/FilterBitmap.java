package com.quarorix.android.widget.filters;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quarorix.android.util.BitmapUtils2;

/**
 * The photo the filter screen works on, as it was decoded, and the last result made from it.
 */
public final class FilterBitmap {

	final Bitmap source;
	/**
	 * The last filtered picture, turned by rotate; null until apply or rotate makes one.
	 */
	public Bitmap processedBitmap;

	public FilterBitmap(Bitmap source) {
		this.source = source;
	}

	/**
	 * Makes processedBitmap from the source with the filter filterNo of BitmapUtils2.filters, HDR
	 * and the depth of field (dofType -1 none), unturned, as BitmapUtils2 edits the posted photo.
	 */
	public final Bitmap apply(int filterNo, boolean isHdr, int dofType, float posX, float posY,
			float size, float degree) {
		// applyEdits recycles what it is given, so it gets a copy of the source.
		processedBitmap = BitmapUtils2.applyEdits(source.copy(Bitmap.Config.ARGB_8888, false),
				filterNo, 0, isHdr, dofType, posX, posY, size, degree);
		return processedBitmap;
	}

	/**
	 * Turns processedBitmap (the source when there is none yet) clockwise by degrees. The old
	 * picture is not recycled, since the screen may still show it.
	 */
	public final void rotate(int degrees) {
		Bitmap bitmap = processedBitmap != null ? processedBitmap : source;
		if (degrees % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
		}
		processedBitmap = bitmap;
	}
}
