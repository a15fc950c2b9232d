/*
 * Pairs a Drawable with a rotation in degrees and keeps a display Bitmap, either the drawable's
 * own bitmap or frame 0 of an animation, for its size and matrix math. Width and height swap when
 * the rotation is an odd multiple of 90, and getRotateMatrix turns the bitmap about its centre
 * into those swapped bounds. recycle frees the bitmaps and drops the drawable.
 */
package com.quarorix.android.widget.slideview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * This is a wrapper around a Drawable that also remembers its orientation
 * 
 */
public class RotateBitmap {

	public static final String TAG = "RotateBitmap";
	private Drawable mBitmap;
	private int mRotation;
	public Bitmap displayBitmap = null;

	public RotateBitmap(Drawable bitmap) {
		mBitmap = bitmap;
		mRotation = 0;
		if (bitmap instanceof BitmapDrawable) {
			displayBitmap = ((BitmapDrawable) bitmap).getBitmap();
		} else if (bitmap instanceof AnimationDrawable) {
			final AnimationDrawable aDrawable = (AnimationDrawable) bitmap;
			if (aDrawable.getNumberOfFrames() > 0) {
				displayBitmap = ((BitmapDrawable) aDrawable.getFrame(0))
						.getBitmap();
			}
		}
	}

	public RotateBitmap(Drawable bitmap, int rotation) {
		mBitmap = bitmap;
		// 450 becomes 90; Java's remainder keeps the sign, so -90 stays -90, which
		// isOrientationChanged still counts as turned (-1 % 2 is -1).
		mRotation = rotation % 360;
		if ( bitmap instanceof BitmapDrawable) {
			displayBitmap = ((BitmapDrawable) bitmap).getBitmap();
		} else if ((bitmap instanceof AnimationDrawable)) {
			final AnimationDrawable aDrawable = (AnimationDrawable) bitmap;
			if (aDrawable.getNumberOfFrames() > 0) {
				displayBitmap = ((BitmapDrawable) aDrawable.getFrame(0))
						.getBitmap();
			}
		}
	}

	public Drawable getBitmap() {
		return mBitmap;
	}

	public Bitmap getDisplayBitmap() {
		return displayBitmap;
	}

	public int getHeight() {
		// -1 whenever there is no display bitmap, as for an animation with no frames or a drawable
		// of another type.
		if (displayBitmap == null)
			return -1;
		if (isOrientationChanged()) {
			return displayBitmap.getWidth();
		} else {
			return displayBitmap.getHeight();
		}
	}

	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		// For a 400x300 bitmap at 90: translate by (-200,-150), rotate, then move by (150,200), so
		// the image fills a 300x400 box from the origin.
		if (mRotation != 0 && displayBitmap != null) {
			// Put the bitmap center origin before rotating.
			matrix.preTranslate(-(displayBitmap.getWidth() / 2),
					-(displayBitmap.getHeight() / 2));

			matrix.postRotate(mRotation);

			// Move the bitmap center to the new view center.
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
		}

		return matrix;
	}

	public int getRotation() {
		return mRotation;
	}

	public int getWidth() {
		if (displayBitmap == null)
			return -1;
		if (isOrientationChanged()) {
			return displayBitmap.getHeight();
		} else {
			return displayBitmap.getWidth();
		}
	}

	public boolean isOrientationChanged() {
		// 270 gives 3, which is odd, so true; 180 gives 2 and 45 gives 0, so false.
		return (mRotation / 90) % 2 != 0;
	}

	public void recycle() {
		if (mBitmap != null) {
			if (mBitmap instanceof BitmapDrawable) {
				((BitmapDrawable) mBitmap).getBitmap().recycle();
			} else if (mBitmap instanceof AnimationDrawable) {
				final AnimationDrawable aDrawable = (AnimationDrawable) mBitmap;
				aDrawable.stop();
				for (int i = 0; i < aDrawable.getNumberOfFrames(); i++) {
					((BitmapDrawable) aDrawable.getFrame(i)).getBitmap()
							.recycle();
				}
			}
			mBitmap = null;
		}
	}

	public void setBitmap(Drawable bitmap) {
		mBitmap = bitmap;
		if (bitmap instanceof BitmapDrawable) {
			displayBitmap = ((BitmapDrawable) bitmap).getBitmap();
		} else if (bitmap instanceof AnimationDrawable) {
			final AnimationDrawable aDrawable = (AnimationDrawable) bitmap;
			// Unlike the constructors, this starts the animation, and the rotation is left
			// unchanged.
			aDrawable.start();
			if (aDrawable.getNumberOfFrames() > 0) {
				displayBitmap = ((BitmapDrawable) aDrawable.getFrame(0))
						.getBitmap();
			}
		}

	}

	public void setRotation(int rotation) {
		// Stored as given, without the % 360 of the constructor; 450 stays 450, and 450/90 = 5
		// still counts as turned.
		mRotation = rotation;
	}
}
