package com.quarorix.android.activity;

/**
 * A swipe past the first page, after its delay: the pages are shown anew, and swipes are taken
 * again.
 */
final class SwipeFirstPageRunnable implements Runnable {
	final PostDetailActivity activity;

	SwipeFirstPageRunnable(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.swipeNavigating = false;
		PostDetailActivity.refreshCurrentPage(activity);
	}
}
