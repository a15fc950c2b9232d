package com.quarorix.android.widget.slideview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture through two matrices: the base matrix fits the picture into
 * the view, the supplementary matrix holds the user's zoom and pan on top of it. getScale is the
 * zoom of the supplementary matrix, so 1 is the fitted picture.
 */
public abstract class ImageViewTouchBase extends ImageView {

	/**
	 * Takes back a drawable the view no longer shows.
	 */
	public interface Recycler {
		public void recycle(Drawable bmp);
	}

	/**
	 * Told when an animated zoom has ended.
	 */
	public interface ZoomListener {
		public void onZoomFinished();
	}

	/**
	 * Told when the picture's enter animation starts and ends, when the exit animation has ended
	 * and when a GIF has been decoded.
	 */
	public interface AnimationOverListener {
		public void onEnterAnimationStarted();

		public void onEnterAnimationFinished();

		public void onExitAnimationFinished();

		public void onGifDecoded(int delay);
	}

	static final float SCALE_RATE = 1.25f;
	static final float DEFAULT_MAX_ZOOM = 3f;
	static final int ZOOM_DURATION = 300;
	static final int ENTER_DURATION = 300;

	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	protected RotateBitmap mBitmapDisplayed = new RotateBitmap(null);
	protected final Handler mHandler = new Handler();

	public float mMaxZoom = DEFAULT_MAX_ZOOM;
	/**
	 * The picture's width at full size in pixels, 0 if unknown; zooming reaches at least it.
	 */
	public int oriWidth;
	private boolean mFitWidth;
	private Recycler mRecycler;
	protected AnimationOverListener mListener;
	private int[] mOriginalRect;
	private Runnable mOnLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void setRecycler(Recycler recycler) {
		mRecycler = recycler;
	}

	public void setListener(AnimationOverListener listener) {
		mListener = listener;
	}

	/**
	 * The screen rect, left, top, right and bottom, that the enter animation starts from.
	 */
	public void setOriginalRect(int[] rect) {
		mOriginalRect = rect;
	}

	public Drawable getBitmap() {
		return mBitmapDisplayed.getBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Null while ImageView's constructor sets an image from the layout.
		if (mBitmapDisplayed == null) {
			return;
		}
		Drawable old = mBitmapDisplayed.getBitmap();
		if (drawable == null) {
			mBitmapDisplayed = new RotateBitmap(null);
		} else {
			mBitmapDisplayed.setBitmap(drawable);
		}
		if (old != null && old != drawable && mRecycler != null) {
			mRecycler.recycle(old);
		}
	}

	/**
	 * Shows the drawable fitted into the view, whole or, with fitWidth, across the view's width
	 * from its top; resetSupp drops the user's zoom and pan as well.
	 */
	public void setImageBitmapResetBase(final Drawable bitmap, final boolean resetSupp,
			final boolean fitWidth) {
		if (getWidth() <= 0) {
			final Runnable pending = mOnLayoutRunnable;
			mOnLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					if (getWidth() <= 0) {
						mOnLayoutRunnable = this;
						return;
					}
					if (pending != null) {
						pending.run();
					}
					Runnable deferred = mOnLayoutRunnable;
					mOnLayoutRunnable = null;
					setImageBitmapResetBase(bitmap, resetSupp, fitWidth);
					if (deferred != null) {
						deferred.run();
					}
				}
			};
			return;
		}
		setScaleType(ImageView.ScaleType.MATRIX);
		mFitWidth = fitWidth;
		setImageDrawable(bitmap);
		getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		// Example: a 4000 px wide photo fitted to 1000 px may be zoomed up to 4 times.
		mMaxZoom = DEFAULT_MAX_ZOOM;
		if (oriWidth > 0 && mBitmapDisplayed.getWidth() > 0) {
			float fitted = mBitmapDisplayed.getWidth() * getValue(mBaseMatrix, Matrix.MSCALE_X);
			mMaxZoom = Math.max(mMaxZoom, oriWidth / fitted);
		}
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		} else if (changed && mBitmapDisplayed.getBitmap() != null
				&& getScaleType() == ImageView.ScaleType.MATRIX) {
			getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
			center(true, true);
		}
	}

	private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		if (w <= 0 || h <= 0) {
			return;
		}
		float scale = mFitWidth ? viewWidth / w : Math.min(viewWidth / w, viewHeight / h);
		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(scale, scale);
		float top = (mFitWidth && h * scale > viewHeight) ? 0 : (viewHeight - h * scale) / 2F;
		matrix.postTranslate((viewWidth - w * scale) / 2F, top);
	}

	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	public float getScale() {
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}

	/**
	 * The picture's bounds in view coordinates as shown now.
	 */
	protected RectF getDisplayRect() {
		RectF rect = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture on screen: a side smaller than the view is centred, a larger one may not
	 * leave a gap at either edge.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (mBitmapDisplayed.getBitmap() == null || mBitmapDisplayed.getWidth() <= 0) {
			return;
		}
		RectF rect = getDisplayRect();
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public void postTranslateCenter(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		center(true, true);
	}

	/**
	 * Zooms about the given point, between the fitted size and mMaxZoom.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.max(1f, Math.min(scale, mMaxZoom));
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	/**
	 * Zooms step by step over ZOOM_DURATION about the given x at half the view's height, then
	 * tells the listener, if any.
	 */
	public void zoomTo(float scale, final float centerX, final ZoomListener listener) {
		final float centerY = getHeight() / 2F;
		final float oldScale = getScale();
		final float incrementPerMs = (Math.max(1f, Math.min(scale, mMaxZoom)) - oldScale)
				/ ZOOM_DURATION;
		final long startTime = System.currentTimeMillis();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(ZOOM_DURATION, now - startTime);
				zoomTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
				if (currentMs < ZOOM_DURATION) {
					mHandler.postDelayed(this, 16);
				} else if (listener != null) {
					listener.onZoomFinished();
				}
			}
		});
	}

	public void zoomIn() {
		zoomTo(getScale() * SCALE_RATE);
	}

	public void zoomOut() {
		zoomTo(getScale() / SCALE_RATE);
	}

	/**
	 * On the first picture shown, grows it from the original rect to its fitted place and tells
	 * the listener when that starts and ends; with no rect the enter is over at once.
	 */
	public void initEnterAnimation(boolean firstEnter) {
		if (!firstEnter) {
			return;
		}
		if (getWidth() <= 0 || mBitmapDisplayed.getWidth() <= 0) {
			if (mOnLayoutRunnable == null) {
				mOnLayoutRunnable = new Runnable() {
					@Override
					public void run() {
						initEnterAnimation(true);
					}
				};
			} else {
				final Runnable pending = mOnLayoutRunnable;
				mOnLayoutRunnable = new Runnable() {
					@Override
					public void run() {
						pending.run();
						initEnterAnimation(true);
					}
				};
			}
			return;
		}
		if (mOriginalRect == null) {
			if (mListener != null) {
				mListener.onEnterAnimationFinished();
			}
			return;
		}
		RectF shown = getDisplayRect();
		int[] location = new int[2];
		getLocationOnScreen(location);
		float scaleX = (mOriginalRect[2] - mOriginalRect[0]) / shown.width();
		float scaleY = (mOriginalRect[3] - mOriginalRect[1]) / shown.height();
		// The scale applies first, then the move, so the shown picture starts on the rect.
		AnimationSet enter = new AnimationSet(true);
		enter.addAnimation(new ScaleAnimation(scaleX, 1f, scaleY, 1f, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0));
		enter.addAnimation(new TranslateAnimation(
				mOriginalRect[0] - location[0] - scaleX * shown.left, 0,
				mOriginalRect[1] - location[1] - scaleY * shown.top, 0));
		enter.setDuration(ENTER_DURATION);
		enter.setInterpolator(new DecelerateInterpolator());
		enter.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (mListener != null) {
					mListener.onEnterAnimationStarted();
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mListener != null) {
					mListener.onEnterAnimationFinished();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(enter);
	}
}
