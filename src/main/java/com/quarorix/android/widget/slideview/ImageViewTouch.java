package com.quarorix.android.widget.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.io.File;

/**
 * The zoomable photo: once touch is allowed, one finger pans a zoomed picture, two fingers pinch
 * it, a double tap zooms in or back to fit, a tap clicks and a long press long-clicks. A GIF is
 * decoded from its file into frames and played as an animation.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	private static final String TAG = "ImageViewTouch";
	static final float DOUBLE_TAP_SCALE = 2f;
	/**
	 * GIF frames are taken at least this many ms apart, and at most MAX_GIF_FRAMES of them.
	 */
	static final int GIF_FRAME_DELAY = 100;
	static final int MAX_GIF_FRAMES = 50;

	static final int DECODE_NONE = 0;
	static final int DECODE_RUNNING = 1;
	static final int DECODE_DONE = 2;

	public boolean isGif;
	/**
	 * DECODE_NONE, DECODE_RUNNING or DECODE_DONE.
	 */
	public int mDecodeStatus = DECODE_NONE;
	public boolean playFlag;

	private boolean touchAllowed;
	private MultiTouchController multiTouchController;
	private GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		multiTouchController = new MultiTouchController(context, this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), (ZoomListener) null);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	public void allowTouch(boolean allow) {
		touchAllowed = allow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchAllowed) {
			return super.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		return multiTouchController.onMultiTouchEvent(event);
	}

	/**
	 * A zoomed picture that can still move the given way keeps the drag from the pager.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getScale() <= 1f || mBitmapDisplayed.getWidth() <= 0) {
			return false;
		}
		RectF rect = getDisplayRect();
		return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
	}

	/**
	 * Decodes the GIF file off the UI thread; when done the frames are shown and played and the
	 * listener is told the frame delay.
	 */
	public void setGif(final File file, final int index) {
		mDecodeStatus = DECODE_RUNNING;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AnimationDrawable frames = decodeGif(file);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (frames == null) {
							Log.e(TAG, "gif decode failed, photo " + index);
							mDecodeStatus = DECODE_NONE;
							return;
						}
						setImageBitmapResetBase(frames, true, false);
						mDecodeStatus = DECODE_DONE;
						play();
						if (mListener != null) {
							mListener.onGifDecoded(frames.getDuration(0));
						}
					}
				});
			}
		}).start();
	}

	private AnimationDrawable decodeGif(File file) {
		Movie movie = Movie.decodeFile(file.getAbsolutePath());
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return null;
		}
		int duration = movie.duration();
		// Example: a 3 s GIF gives 30 frames 100 ms apart, a 10 s one 50 frames 200 ms apart.
		int delay = Math.max(GIF_FRAME_DELAY, duration / MAX_GIF_FRAMES);
		AnimationDrawable frames = new AnimationDrawable();
		int time = 0;
		do {
			Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(time);
			movie.draw(new Canvas(frame), 0, 0);
			frames.addFrame(new BitmapDrawable(getResources(), frame), delay);
			time += delay;
		} while (time < duration);
		frames.setOneShot(false);
		return frames;
	}

	public void play() {
		Drawable drawable = getBitmap();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
		playFlag = true;
	}

	public void pause() {
		Drawable drawable = getBitmap();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		playFlag = false;
	}

	/**
	 * Ends the GIF for good: the view lets go of the frames and they are recycled.
	 */
	public void stop() {
		pause();
		RotateBitmap frames = mBitmapDisplayed;
		setImageDrawable(null);
		frames.recycle();
		mDecodeStatus = DECODE_NONE;
	}
}
