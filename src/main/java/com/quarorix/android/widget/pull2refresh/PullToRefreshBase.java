package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout with a header above the refreshable view. The header sits out of sight above
 * the top edge; pulling the view down while it is at its start scrolls the header in, and letting
 * go once the header is fully shown starts a refresh: the header stays with its spinner and the
 * refresh listener is called, until onRefreshComplete scrolls it away again. With
 * MODE_PULL_UP_TO_REFRESH the view is pulled up from its end instead.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	/**
	 * The pull moves the view by half the finger's travel.
	 */
	static final float FRICTION = 2.0f;

	protected View refreshableView;
	private final int mode;
	private int state = PULL_TO_REFRESH;
	private RefreshCallback refreshListener;

	private LinearLayout headerLayout;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;

	private final Handler handler = new Handler();
	private SmoothScrollRunnable currentSmoothScroll;
	private int touchSlop;
	private float initialY;
	private float lastY;
	private boolean beingDragged;

	public PullToRefreshBase(Context context) {
		this(context, MODE_PULL_DOWN_TO_REFRESH, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		this(context, mode, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, MODE_PULL_DOWN_TO_REFRESH, attrs);
	}

	private PullToRefreshBase(Context context, int mode, AttributeSet attrs) {
		super(context, attrs);
		this.mode = mode;
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LinearLayout(context);
		headerLayout.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		headerLayout.setPadding(padding, padding, padding, padding);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerLayout.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setPadding(padding, 0, 0, 0);
		headerLayout.addView(headerText);
		updateHeader();

		refreshableView = createRefreshableView(context, attrs);
		if (mode == MODE_PULL_UP_TO_REFRESH) {
			addContentView(context, refreshableView);
			addView(headerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			addView(headerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			addContentView(context, refreshableView);
		}
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Adds the refreshable view below the header (above it when pulling up).
	 */
	protected void addContentView(Context context, View refreshableView) {
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/**
	 * Hides the header by a negative padding of its own height, measuring again once that height
	 * is known or has changed.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerHeight != headerLayout.getMeasuredHeight()) {
			headerHeight = headerLayout.getMeasuredHeight();
			if (mode == MODE_PULL_UP_TO_REFRESH) {
				setPadding(0, 0, 0, -headerHeight);
			} else {
				setPadding(0, -headerHeight, 0, 0);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	private void smoothScrollTo(int y) {
		if (currentSmoothScroll != null) {
			currentSmoothScroll.stop();
		}
		if (getScrollY() != y) {
			currentSmoothScroll = new SmoothScrollRunnable(this, handler, getScrollY(), y);
			handler.post(currentSmoothScroll);
		}
	}

	private int refreshingScroll() {
		return mode == MODE_PULL_UP_TO_REFRESH ? headerHeight : -headerHeight;
	}

	private void updateHeader() {
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			headerText.setText("正在刷新...");
		} else if (state == RELEASE_TO_REFRESH) {
			headerText.setText("松开刷新");
		} else if (mode == MODE_PULL_UP_TO_REFRESH) {
			headerText.setText("上拉刷新");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private boolean isReadyForPull() {
		return mode == MODE_PULL_UP_TO_REFRESH ? isReadyForPullEnd() : isReadyForPullStart();
	}

	public final void setOnRefreshListener(RefreshCallback listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	/**
	 * Starts a refresh as a pull does: the header shows as refreshing and the refresh listener is
	 * called (the screens' refresh() and a repeated tab tap rely on it); doScroll brings the header
	 * into sight.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (state != REFRESHING) {
			state = REFRESHING;
			updateHeader();
			if (doScroll) {
				smoothScrollTo(refreshingScroll());
			}
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			updateHeader();
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (mode == MODE_PULL_UP_TO_REFRESH) {
				dy = -dy;
			}
			if (dy > touchSlop && isReadyForPull()) {
				lastY = event.getY();
				beingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches that start on the header or on space the content does not fill.
			initialY = lastY = event.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				float dy = event.getY() - lastY;
				if (mode == MODE_PULL_UP_TO_REFRESH) {
					dy = -dy;
				}
				if (dy <= touchSlop || !isReadyForPull()) {
					return false;
				}
				beingDragged = true;
			}
			lastY = event.getY();
			// Example: a 200 px pull moves the view 100 px; past the header's height it is
			// released to refresh.
			int pull = Math.round((initialY - lastY) / FRICTION);
			if (mode == MODE_PULL_UP_TO_REFRESH) {
				pull = Math.max(0, pull);
			} else {
				pull = Math.min(0, pull);
			}
			setHeaderScroll(pull);
			int newState = Math.abs(pull) >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			if (newState != state) {
				state = newState;
				updateHeader();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				updateHeader();
				smoothScrollTo(refreshingScroll());
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				smoothScrollTo(0);
			}
			return true;
		}
		return false;
	}
}
