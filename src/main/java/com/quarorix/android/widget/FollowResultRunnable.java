/*
 * Finishes a follow request on the UI thread. It removes the blog id from the followStates map on
 * the listener's owner whatever the outcome, and shows the thread's message as a toast only when
 * the status was not HTTP 200.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

import java.net.HttpURLConnection;

final class FollowResultRunnable implements Runnable {
	final FollowThread task;
	FollowResultRunnable(FollowThread task) {
		this.task = task;
	}
	@Override
	public final void run() {
		task.owner.owner.followStates.remove(task.entry.blogId);
		// A status of 0, left when no response came back, also counts as a failure here.
		if (task.status != HttpURLConnection.HTTP_OK) {
			ActivityUtils.sendToastBroadcast(task.owner.owner.context, task.message, false);
		}
	}
}
