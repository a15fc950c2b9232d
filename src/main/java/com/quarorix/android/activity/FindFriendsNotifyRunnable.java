/*
 * Tells the find-friends adapter its data changed, so the list redraws when this runs.
 */
package com.quarorix.android.activity;

final class FindFriendsNotifyRunnable implements Runnable {

	final FindFriendsActivity activity;

	FindFriendsNotifyRunnable(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.adapter.notifyDataSetChanged();
	}
}
