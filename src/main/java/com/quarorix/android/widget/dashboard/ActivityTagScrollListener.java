/*
 * Drives paging and image loading for the activity tag list from scroll events. When the last row
 * is visible, paging is open and no failed fetch is pending, it starts the next ActivityTagLoader.
 * While a failure is pending it shows the footer and schedules ScrollFlagResetRunnable to clear
 * the flag after one second.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.widget.AbsListView;

/**
 * 活动信息滚动监听
 * 
 */
final class ActivityTagScrollListener implements
		AbsListView.OnScrollListener {
	final ActivityTagFragment owner;

	ActivityTagScrollListener(
			ActivityTagFragment activityTagFragment) {
		owner = activityTagFragment;
	}

	@Override
	public final void onScroll(
			AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		if (view.getLastVisiblePosition() == view
				.getCount() - 1
				&& owner.hasMore
				&& !owner.scrollPending) {
			// offset > 0 waits until the first page has shown tags. Setting loading before execute
			// stops the repeated onScroll calls at the bottom from starting more loads.
			if (owner.offset > 0 && !owner.loading
					&& owner.hasMore) {
				owner.listView.showFooter(true);
				owner.loading = true;
				new ActivityTagLoader(owner,
						owner.offset)
						.execute();
			}
		}
		if (!owner.hasMore) {
			owner.listView.hideFooter();
		} else {
			if (owner.scrollPending) {
				owner.listView.showFooter(false);
			}
		}
		if (owner.scrollPending) {
			// 扫描一次滚动后reset
			new Handler()
					.postDelayed(
							new ScrollFlagResetRunnable(
									this),
							1000);
		}
	}

	@Override
	public final void onScrollStateChanged(
			AbsListView view, int scrollState) {
		// Image loading is paused during a fling. Any other state resumes it and refreshes the
		// visible rows.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			owner.adapter
					.setImageLoadPaused(true);

		} else {
			owner.adapter
					.setImageLoadPaused(false);

			owner.refreshVisibleItems();
		}
	}
}
