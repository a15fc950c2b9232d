/*
 * Turns raw touch events into drag, pinch-zoom and click gestures on an ImageViewTouch.
 * onMultiTouchEvent wraps each event and dispatches by action to handlers that share a mode field.
 * Down starts dragging, a second finger more than 10 px away switches to zooming, and pointer-up
 * or cancel drops to no mode until the next down. Zoom steps are posted to a Handler and reported
 * through the zoom callback. An up that neither moved nor, with multi-touch support, used a second
 * finger may report a click.
 */
package com.quarorix.android.widget.slideview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MultiTouchController {
	private static final int NONE_MODE = 0;
	private static final int DRAG_MODE = 1;
	private static final int ZOOM_MODE = 2;
	private int mMode = NONE_MODE;
	private PointF start = new PointF();
	PointF mid = new PointF();
	private float mLastDist = 1f;
	private float mLastScale = 0;
	private boolean mMultiTab = false;
	private boolean mHasMove = false;
	private MotionEventWrapper mPreviousUpEvent = null;
	private float mLastMotionX;
	private float mLastMotionY;
	private int touchSlop;
	private int mTouchSlopSquare;
	private Context mContext;
	ImageViewTouch mImageView;
	private Handler mHandler;

	public MultiTouchController(Context c, ImageViewTouch v) {
		mImageView = v;
		mHandler = new Handler();
		mContext = c;
		if (mContext == null) {
			touchSlop = ViewConfiguration.getTouchSlop();
		} else {
			final ViewConfiguration configuration = ViewConfiguration
					.get(mContext);
			touchSlop = configuration.getScaledTouchSlop();
		}
		// Squaring the slop lets the distance checks skip a square root. For example, slop 8 gives
		// 64, so a travel of (5, 6), which squares to 61, stays under it.
		mTouchSlopSquare = touchSlop * touchSlop;
	}

	private float distance(MotionEventWrapper event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void doActionDown(MotionEventWrapper event) {
		// Kept so the up handler can compare the release point against where the touch began.
		mPreviousUpEvent = event;
		start.set(event.getX(), event.getY());
		mLastMotionY = event.getY();
		mLastMotionX = event.getX();
		mMode = DRAG_MODE;
		mLastScale = 0;
	}

	private void doActionMove(MotionEventWrapper event) {
		// mLastMotionX/Y are set only on down, so this measures total travel from the first touch.
		// That travel gates dragging only; zooming is not held back by it.
		final int deltaX = (int) (mLastMotionX - event.getX());
		final int deltaY = (int) (mLastMotionY - event.getY());
		if (mMode == ZOOM_MODE
				|| deltaX * deltaX + deltaY * deltaY >= mTouchSlopSquare) {
			// Set even in no mode, so any gesture that passes the slop suppresses the click on
			// release.
			mHasMove = true;
			if (mMode == DRAG_MODE) {
				// start moves to the current point after each step, so each call translates by the
				// increment since the previous move.
				mImageView.postTranslateCenter(event.getX() - start.x,
						event.getY() - start.y);
				start.set(event.getX(), event.getY());
			} else if (mMode == ZOOM_MODE) {
				float newDist = distance(event);
				if (newDist > 10f) {
					// Scale is relative to the previous move's spacing, so steps compound. For
					// example, spacing going from 100 to 120 gives 1.2, and at a current scale of
					// 1.5 the image zooms to 1.8 about the midpoint fixed at pointer down.
					final float scale = newDist / mLastDist;
					mLastScale = scale;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// never zoom out below the original size
							if (scale * mImageView.getScale() < 1) {
								mImageView.zoomTo(1, mid.x, mid.y);
							} else {
								mImageView.zoomTo(scale
										* mImageView.getScale(), mid.x,
										mid.y);
							}
							if (mCb != null) {
								mCb.OnZoom();
							}
						}
					});
				}
				// Updated even when the spacing is 10 px or less and no zoom step ran.
				mLastDist = newDist;
			}
		}
	}

	private void doActionPointerDown(MotionEventWrapper event) {
		mMultiTab = true;
		mLastDist = distance(event);
		// Fingers within 10 px of each other leave the mode as it was, so no pinch starts.
		if (mLastDist > 10f) {
			midPoint(mid, event);
			mMode = ZOOM_MODE;
		}
	}

	private void doActionUp(MotionEventWrapper event) {
		if (mHasMove || (mMultiTab && MotionEventWrapper.HasMultiTouchSupport)) {
			mHasMove = false;
			mMultiTab = false;
		} else {
			mHasMove = false;
			mMultiTab = false;
			if (mClickCb != null
					&& isConsideredDoubleTap(mPreviousUpEvent, event)) {
				mClickCb.OnClick(event);
			}
		}
	}

	private boolean isConsideredDoubleTap(MotionEventWrapper firstUp,
			MotionEventWrapper secondUp) {
		// Compares truncated coordinates of the stored down event with this up; a release within
		// touch slop of the start counts.
		final int deltaX = (int) firstUp.getX() - (int) secondUp.getX();
		final int deltaY = (int) firstUp.getY() - (int) secondUp.getY();
		return (deltaX * deltaX + deltaY * deltaY < mTouchSlopSquare);
	}

	private void midPoint(PointF point, MotionEventWrapper event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean onMultiTouchEvent(MotionEvent e) {
		MotionEventWrapper event = MotionEventWrapper.create(e);
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			doActionDown(event);
		} else if (action == MotionEventWrapper.ACTION_POINTER_DOWN) {
			doActionPointerDown(event);
		} else if (action == MotionEvent.ACTION_UP) {
			doActionUp(event);
		} else if ((action == MotionEventWrapper.ACTION_POINTER_UP)
				|| (action == MotionEvent.ACTION_CANCEL)) {
			// Lifting any finger ends zoom or drag; the remaining finger does nothing until a new
			// down.
			mMode = NONE_MODE;
		} else if (action == MotionEvent.ACTION_MOVE) {
			doActionMove(event);
		}
		// Always reports the event as consumed.
		return true;
	}

	public void setOnClickCallback(OnClickCallback cb) {
		mClickCb = cb;
	}

	public interface OnClickCallback {
		public void OnClick(MotionEventWrapper evt);
	}

	private OnClickCallback mClickCb;

	public void setOnZoomCallback(OnZoomCallback cb) {
		mCb = cb;
	}

	public interface OnZoomCallback {
		public void OnZoom();
	}

	OnZoomCallback mCb;
}
