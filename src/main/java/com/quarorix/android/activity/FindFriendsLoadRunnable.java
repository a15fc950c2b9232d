/*
 * Posted by the scroll listener to start a load-more. It shows the loading footer, sets endReached
 * so no second load starts meanwhile, and runs FindFriendsLoadTask with the current pageOffset.
 */
package com.quarorix.android.activity;

final class FindFriendsLoadRunnable implements Runnable {

	final FindFriendsScrollListener scrollListener;

	FindFriendsLoadRunnable(final FindFriendsScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public final void run() {
		this.scrollListener.activity.listView.setLoadingMore(true);
		this.scrollListener.activity.endReached = true;
		new FindFriendsLoadTask(this.scrollListener.activity, (byte) 0).execute(new Object[] { this.scrollListener.activity.pageOffset });
	}
}
