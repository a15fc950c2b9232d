/*
 * Adapts the pull-to-refresh layout to an AbsListView. addContentView places the list full size in
 * a FrameLayout that takes the remaining height, and an optional empty view shares that
 * FrameLayout and is also handed to the list. isReadyForPullStart and isReadyForPullEnd report
 * whether the list is empty or scrolled fully to its first or last item. Each constructor
 * registers this object as the list's scroll listener. onScroll notes when the end of the data
 * comes into view, and both callbacks pass on to a listener set with setScrollListener.
 */
package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends
		PullToRefreshBase implements AbsListView.OnScrollListener {
	/**
	 * Kept so setEmptyView can detach the previous one and setEmptyText can find its label.
	 */
	protected View emptyView;
	/**
	 * Starts at -1, so the first time the last item comes into view is recorded.
	 */
	private int lastFirstVisibleItem = -1;
	private FrameLayout contentContainer;
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * Set only through setLoadMoreListener; while it is null, onScroll skips its end-of-list
	 * check.
	 */
	private PullEventListener loadMoreListener;

	private ImageView retryImage;

	/**
	 * The cast needs refreshableView to be an AbsListView once super returns; its scroll events
	 * then come here.
	 */
	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	private void wrapAdapterView(Context context, T refreshableView) {
		contentContainer = new FrameLayout(context);

		contentContainer.addView(refreshableView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0,
				1.0f));
	}

	private void setRetryImage(ImageView image) {
		retryImage = image;
		retryImage.setOnClickListener(new ScrollToTopListener(this));
	}

	private void setLoadMoreListener(PullEventListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * True when there is nothing to scroll, or when position 0 is showing with its top at or below
	 * the list's getTop(). A missing first child gives false.
	 */
	private boolean isAtTop() {

		boolean bool;

		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			bool = true;
		} else if (((AbsListView) refreshableView).getCount() == 0) {
			bool = true;
		} else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {

			final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
			if (firstVisibleChild != null) {
				bool = firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
			} else {
				bool = false;
			}
		} else {
			bool = false;
		}

		return bool;
	}

	/**
	 * True when there is nothing to scroll, or when the last item is showing with its bottom at or
	 * above the list's getBottom().
	 */
	private boolean isAtBottom() {

		boolean result;

		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			result = true;
		} else {
			int itemCount = ((AbsListView) refreshableView).getCount();
			int lastItemPosition = ((AbsListView) refreshableView).getLastVisiblePosition();
			if (itemCount == 0) {
				result = true;
			} else if (lastItemPosition == itemCount - 1) {

				// Converts the adapter position to a child index: first visible 10 and last 14
				// give child 4.
				final int lastVisibleChildIndex = lastItemPosition
						- ((AbsListView) refreshableView).getFirstVisiblePosition();
				final View lastVisibleChild = ((AbsListView) refreshableView)
						.getChildAt(lastVisibleChildIndex);
				if (lastVisibleChild != null) {
					result = lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	@Override
	protected final void addContentView(Context context, View refreshableView) {
		AbsListView internalComponent = (AbsListView) refreshableView;

		contentContainer = new FrameLayout(context);

		contentContainer.addView(internalComponent, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// Height 0 with weight 1 lets the container take the height the LinearLayout has left
		// after its other children.
		addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	/**
	 * The empty view is stacked over the list in the container. Passing null removes the current
	 * one and also clears it on the list.
	 */
	public final void setEmptyView(View newEmptyView) {
		if (null != emptyView) {
			contentContainer.removeView(emptyView);
		}

		if (null != newEmptyView) {
			// Made clickable so taps on it are consumed instead of reaching the list underneath.
			newEmptyView.setClickable(true);
			// A view can have only one parent, so it is detached first or addView would throw.
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			contentContainer.addView(newEmptyView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		// A list implementing EmptyViewContainer gets superSetEmptyView instead of
		// AbsListView.setEmptyView.
		if (refreshableView instanceof EmptyViewContainer) {
			((EmptyViewContainer) refreshableView).superSetEmptyView(newEmptyView);
		} else {
			((AbsListView) refreshableView).setEmptyView(newEmptyView);
		}

		emptyView = newEmptyView;
	}

	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Matches when the last item is visible, as with first 15 plus 5 visible of 20. Comparing
		// with lastFirstVisibleItem keeps the same first position from matching twice in a row.
		if (loadMoreListener != null && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount
				&& firstVisibleItem != lastFirstVisibleItem) {
			lastFirstVisibleItem = firstVisibleItem;
		}

		// The outside listener gets every event, whether or not the check above matched.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void setScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * The empty view must contain a TextView with id no_data_view; nothing happens when no empty
	 * view is set.
	 */
	public final void setEmptyText(String text) {
		if (null != emptyView) {
			final TextView emptyViewText = (TextView) emptyView
					.findViewById(R.id.no_data_view);
			emptyViewText.setText(text);
		}
	}

	/**
	 * Same test as isAtTop.
	 */
	@Override
	protected final boolean isReadyForPullStart() {

		boolean bool;

		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			bool = true;
		} else if (((AbsListView) refreshableView).getCount() == 0) {
			bool = true;
		} else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {

			final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
			if (firstVisibleChild != null) {
				bool = firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
			} else {
				bool = false;
			}
		} else {
			bool = false;
		}

		return bool;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		boolean result;

		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (adapter == null || adapter.isEmpty()) {
			result = true;
		} else {
			int itemCount = ((AbsListView) refreshableView).getCount();
			int lastItemPosition = ((AbsListView) refreshableView).getLastVisiblePosition();
			if (itemCount == 0) {
				result = true;
			} else if (lastItemPosition == itemCount - 1) {

				final int lastVisibleChildIndex = lastItemPosition
						- ((AbsListView) refreshableView).getFirstVisiblePosition();
				final View lastVisibleChild = ((AbsListView) refreshableView)
						.getChildAt(lastVisibleChildIndex);
				if (lastVisibleChild != null) {
					result = lastVisibleChild.getBottom() <= ((AbsListView) refreshableView)
							.getBottom();
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

}
