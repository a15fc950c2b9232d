package com.quarorix.android.widget.slideview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quarorix.android.activity.PhotoViewActivity;

/**
 * Pages through the activity's photos with three items, the previous, current and next photo,
 * stacked in this layout and moved sideways by their scroll offsets. A sideways drag of a photo
 * that is not zoomed moves all three; letting go past a third of the width, or with a fling,
 * slides on to the neighbour, whose item then becomes current and the far item is reused for the
 * photo beyond. A tap clicks this view.
 */
public class PhotoSlideView extends FrameLayout {

	static final int SLIDE_DURATION = 250;

	final PhotoViewActivity activity;
	private final PhotoSlideViewItem[] items = new PhotoSlideViewItem[3];
	private int current;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final GestureDetector tapDetector;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private boolean dragging;
	/**
	 * How far the photos are moved to the right, in pixels.
	 */
	private int dragOffset;
	/**
	 * The slide running, if any; a new one replaces it.
	 */
	private Runnable slide;

	public PhotoSlideView(PhotoViewActivity context) {
		super(context);
		activity = context;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/**
	 * Builds the three items for the activity's photo list around its current index.
	 */
	public void setView() {
		int index = activity.initPrevPage();
		for (int i = 0; i < 3; i++) {
			items[i] = new PhotoSlideViewItem(activity, this);
			items[i].setPhotoList(activity.clearPrevPage());
			items[i].recycleView(index + i - 1);
		}
		current = 1;
		layoutItems();
	}

	private PhotoSlideViewItem item(int relative) {
		return items[(current + relative + 3) % 3];
	}

	private void layoutItems() {
		if (items[0] == null) {
			return;
		}
		int width = getWidth();
		item(-1).setOffset(width - dragOffset, 0);
		item(0).setOffset(-dragOffset, 0);
		item(1).setOffset(-width - dragOffset, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutItems();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		if (items[0] == null) {
			return false;
		}
		trackVelocity(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!dragging && event.getPointerCount() == 1 && !item(0).IsViewFling()
					&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
				downX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items[0] == null) {
			return false;
		}
		trackVelocity(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			tapDetector.onTouchEvent(event);
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (Math.abs(event.getX() - downX) <= touchSlop) {
					return true;
				}
				dragging = true;
				downX = event.getX();
			}
			int offset = (int) (event.getX() - downX);
			// No photo before the first or after the last: the drag stops at the edge.
			if (offset > 0 && item(-1).getPosition() < 0
					|| offset < 0 && item(0).getPosition() >= activity.clearPrevPage().size() - 1) {
				offset = 0;
			}
			// An offset of 0 makes the current item report its index to the activity, so the
			// photos move only when the offset changes.
			if (offset != dragOffset) {
				dragOffset = offset;
				layoutItems();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				tapDetector.onTouchEvent(event);
			}
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			int width = getWidth();
			int target = 0;
			if (dragOffset != 0 && (Math.abs(dragOffset) > width / 3 || Math.abs(velocity) > minFlingVelocity
					&& Math.signum(velocity) == Math.signum(dragOffset))) {
				target = dragOffset > 0 ? width : -width;
			}
			slideTo(target);
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Moves the photos step by step to the target offset; a whole width makes the neighbour
	 * current.
	 */
	private void slideTo(final int target) {
		final int from = dragOffset;
		final long startTime = System.currentTimeMillis();
		removeCallbacks(slide);
		post(slide = new Runnable() {
			@Override
			public void run() {
				long elapsed = Math.min(SLIDE_DURATION, System.currentTimeMillis() - startTime);
				dragOffset = from + (int) ((target - from) * elapsed / SLIDE_DURATION);
				if (elapsed < SLIDE_DURATION) {
					layoutItems();
					postDelayed(this, 16);
				} else {
					dragOffset = 0;
					if (target != 0) {
						turnPage(target > 0 ? -1 : 1);
					}
					layoutItems();
				}
			}
		});
	}

	private void turnPage(int direction) {
		int position = item(direction).getPosition();
		item(0).zoomTo(1f);
		current = (current + direction + 3) % 3;
		// The item now beyond the new current one on the far side takes the next photo there.
		item(direction).recycleView(position + direction);
	}
}
