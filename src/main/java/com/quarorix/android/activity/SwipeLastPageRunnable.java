package com.quarorix.android.activity;

/**
 * A swipe past the last page, after its delay: the next page of posts is loaded when there is one
 * and no load is running, and swipes are taken again.
 */
final class SwipeLastPageRunnable implements Runnable {
	final PostDetailActivity activity;

	SwipeLastPageRunnable(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.swipeNavigating = false;
		if (!activity.pendingLoad && !activity.loading) {
			new PostPageLoader(activity, (byte) 0).execute();
		}
	}
}
